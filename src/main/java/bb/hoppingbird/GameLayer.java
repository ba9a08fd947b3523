package bb.hoppingbird;

/**
 * The game's play layer; only what the leaderboard reads is written here, the engine and the play
 * screens are not.
 */
public class GameLayer {

	public static GameLayer gameLayer;

	private int level = 1;

	public GameLayer() {
		gameLayer = this;
	}

	public int getLevel() {
		return level;
	}

}
