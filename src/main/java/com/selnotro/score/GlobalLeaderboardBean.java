package com.selnotro.score;

/**
 * One leaderboard row as LeaderBoardMainUtil parses it and GlobalLeaderBoardAdapter shows it.
 */
public class GlobalLeaderboardBean {

	private String name;
	private String score;
	private String country;
	private String difficultyLevel;
	private String cityName;
	private String sn;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDifficultyLevel(String difficultyLevel) {
		this.difficultyLevel = difficultyLevel;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}
