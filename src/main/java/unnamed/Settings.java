/*
 * Plain holder for level progress, five high scores, sound flags and volume levels.
 */
package unnamed;

public final class Settings {
	public int level = 1;
	public int[] highScores = new int[5];
	public int soundFlag = 1;
	public int maxLevel = 1;
	public int musicLevel = 100;
	public int effectsLevel = 100;
	public String twitterUser = "";
	public String twitterPassword = "";
	
	public Settings(){
		
	}
	
	public final void setMaxLevel(int maxLevel){
		if(maxLevel >  this.maxLevel){
			this.maxLevel = maxLevel;
		}
	}

	/**
	 * Keeps the list in descending order by carrying displaced scores down: adding 40 to
	 * {50,30,0,0,0} gives {50,40,30,0,0}, and the smallest score drops off.
	 */
	public final void addHighScore(int highScore){
		//find place of score
		for(int i = 0 ;i < highScores.length;i++){
			if(highScores[i] < highScore){
				int tempScore = highScores[i];
				highScores[i] = highScore;
				highScore = tempScore;
			}
		}
		
		
	}
	public final boolean isSoundOn(){
		if(soundFlag == 0){
			return false;
		}else{
			return true;
		}
	}
}
