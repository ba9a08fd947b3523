package bb.hoppingbird;

/**
 * The game's mode selection; only the chosen mode that the leaderboard reads is written here.
 */
public class SelectLayer {

	/**
	 * The chosen mode: 0 Beginning, 1 Evolution, 2 Experience.
	 */
	public static int levelModeNumber = 0;

}
