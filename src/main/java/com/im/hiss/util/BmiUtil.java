package com.im.hiss.util;

/**
 * 得出胖瘦等级
 * 
 */
public class BmiUtil {

	// 胖瘦等级
	public static int getBMIscore(float weight, float height, String sex) {
		// A bmi just above the lowest band, such as 17.85, matches no branch and keeps this score
		// of 100.
		int score = 100;

		float bmi = weight / height / height;
		// Only "1" picks the first table; any other value uses the second. A null sex throws here.
		if (sex.equals("1")) {
			if (bmi <= 17.8) {
				score = 80;
			} else if (bmi >= 17.9 && bmi < 24.0) {
				score = 100;
			} else if (bmi >= 24.0 && bmi < 28.0) {
				score = 80;
			} else if (bmi >= 28.0) {
				score = 60;
			}
		} else {
			if (bmi <= 17.1) {
				score = 80;
			} else if (bmi >= 17.2 && bmi < 24.0) {
				score = 100;
			} else if (bmi >= 24.0 && bmi < 28.0) {
				score = 80;
			} else if (bmi >= 28.0) {
				score = 60;
			}
		}

		return score;
	}
}
