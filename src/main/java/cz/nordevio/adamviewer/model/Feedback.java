package cz.nordevio.adamviewer.model;

/**
 * The app's feedback settings; their presence offers the FEEDBACK action.
 */
public class Feedback {
}
