package develop.marckclarck.com.emojimemory;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * The permission name is the package name plus C2D_MESSAGE.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="develop.marckclarck.com.emojimemory.permission.C2D_MESSAGE";
  }
}
