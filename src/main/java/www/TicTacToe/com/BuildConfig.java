package www.TicTacToe.com;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
