/*
 * Empty implementation of WaterfallPaints.PaintsListener, which declares no methods to implement.
 */
package com.pelmevia.piano.core.view;

class WaterfallPaintsListenerImpl implements WaterfallPaints.PaintsListener {
    WaterfallPaintsListenerImpl() {
    }
}
