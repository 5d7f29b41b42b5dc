package cz.nordevio.adamviewer;

public final class Manifest {
  /**
   * Permission name strings; C2D_MESSAGE is prefixed with the application ID.
   */
  public static final class permission {
    /** Permission to receive Google Cloud Messaging. */
    public static final String C2D_MESSAGE = "cz.nordevio.hiphopkemp.permission.C2D_MESSAGE";
  }
}
