/*
 * Keeps one shared, lazily created holder of the user's nick, logo bytes, balances and game coin
 * values for screens to read and write; every value stays null until it is set.
 */
package comm.applePay.dataManager;

/**
 * 用户数据单例：昵称、头像、Q币/Q点余额、游戏币余额、赠送游戏币和游戏名
 */
public class APPayUserData {
	private static APPayUserData sInstance = null;
	private String userNick;
	private byte[] userLogo;
	private String userAccountQb;
	private String userAccountQd;
	private String gameCoin;
	private String gameGift;
	private String gameName;
	
	public static APPayUserData getInstance() {
		if (sInstance == null) {
			sInstance = new APPayUserData();
		}
		return sInstance;
	}
	
	public String getUserNick() {
		return userNick;
	}
	
	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}
	
	public byte[] getUserLogo() {
		return userLogo;
	}
	
	/**
	 * Stores the caller's array itself, so later changes to that array show through getUserLogo.
	 */
	public void setUserLogo(byte[] userLogo) {
		this.userLogo = userLogo;
	}
	
	public String getUserAccountQb() {
		return userAccountQb;
	}
	
	public void setUserAccountQb(String userAccountQb) {
		this.userAccountQb = userAccountQb;
	}
	
	public String getUserAccountQd() {
		return userAccountQd;
	}
	
	public void setUserAccountQd(String userAccountQd) {
		this.userAccountQd = userAccountQd;
	}
	
	public String getGameCoin() {
		return gameCoin;
	}
	
	public void setGameCoin(String gameCoin) {
		this.gameCoin = gameCoin;
	}
	
	public String getGameGift() {
		return gameGift;
	}
	
	public void setGameGift(String gameGift) {
		this.gameGift = gameGift;
	}
	
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
}
