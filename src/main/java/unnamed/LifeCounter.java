/*
 * Tracks four lives as slots marked ALIVE or DEAD; loseLife kills the last living slot from the
 * end, and hasLives reports whether any slot is still alive.
 */
package unnamed;

/**
 * Holds the number of lives available.
 */
public final class LifeCounter {

	public static int ALIVE  = 1;
	public static int DEAD    = -1;
	public static int PENALTY = -10;

	public  int[] lives ={1,1,1,1};

	public
	LifeCounter(){
		loadLifeImage();
		
	}
	
	private void loadLifeImage() {
		ImageCache.getImage("lifeball.png");
	}

	public final void loseLife(){
		for (int i = lives.length-1; i >=0;i--) {
			if(lives[i] == ALIVE){
				lives[i] = DEAD;
				break;
			} 
		}
		System.gc();
	}
	
	public final boolean hasLives(){
		for (int i = lives.length-1; i >=0;i--) {
			if(lives[i] == ALIVE){
				return true;
			}
		}
		return false;
	}
	

}
