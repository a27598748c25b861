package app.core;

import android.view.Menu;

import app.core.vw1;

@vw1
public interface MenuExtension extends Menu {
}
