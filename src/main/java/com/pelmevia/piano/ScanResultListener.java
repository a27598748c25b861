/*
 * Callback handed to the security checker; both handlers return without changing any state, so
 * threat and safe results have no effect here.
 */
package com.pelmevia.piano;

import java.util.Objects;

import app.core.SecurityChecker;

/**
 * 扫描结果回调
 */
class ScanResultListener implements SecurityChecker.Callback {

  @Override
  public final void onThreat(String type, SecurityChecker.RiskLevel level) {
    Objects.toString(level);
    SecurityChecker.RiskLevel low = SecurityChecker.RiskLevel.LOW;
  }

  @Override
  public final void onSafe() {
  }

  public ScanResultListener() {
  }
}
