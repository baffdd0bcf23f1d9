/*
 * Gives random indexes from two separate generators: nextThree returns 0 to 2, and nextFour
 * returns 0 to 3.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {

	public static Random randomThree = new Random();
	public static Random randomFour = new Random();
	
	public static int nextThree(){
		return randomThree.nextInt(3);
	}
	
	public static int nextFour(){
		return randomFour.nextInt(4);
	}
}
