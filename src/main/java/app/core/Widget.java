package app.core;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

/**
 * Widget of the ConstraintLayout solver.
 */
public class Widget extends ConstraintWidget {
}
