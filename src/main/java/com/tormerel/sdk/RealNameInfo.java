/*
 * Holds a user's real-name status and age, and turns the age into a numeric level when
 * constructed.
 */
package com.tormerel.sdk;

public class RealNameInfo {

	public static int defaultRealNameType = 0;
	/** 年龄标记 */
	public int age = -1;

	public static int levelChild = 1;
	public static int levelPreteen = 2;
	public static int levelTeen = 3;// 未成年
	public static int levelYoung = 4;
	public static int levelAdult = 5;// 成年
	public int realNameType = defaultRealNameType;
	public boolean isRealname = false;// 实名表示,false:游客

	public RealNameInfo(boolean isRealname, int age) {
		this.isRealname = isRealname;
		this.age = age;
		// Worked cases: age -1 gives the default type 0, 7 gives levelChild, 15 gives
		// levelPreteen, 17 gives levelTeen, and 18 or more gives levelAdult. levelYoung is never
		// chosen here.
		if (age < 0) {
			realNameType = defaultRealNameType;
		} else {
			if (age < 8) {
				realNameType = levelChild;
			} else if (age < 16) {
				realNameType = levelPreteen;
			} else if (age < 18) {
				realNameType = levelTeen;
			} else {
				realNameType = levelAdult;
			}
		}
	}

	public void reset() {

	}

	public void setRealname(boolean isRealname) {
		this.isRealname = isRealname;
	}

	public int getAge() {
		return age;
	}

	public int getRealNameType() {
		return realNameType;
	}

	/**
	 * Returns the same field as getRealNameType; setLevel likewise writes that field.
	 */
	public int getLevel() {
		return realNameType;
	}

	public boolean isRealnameVerified() {
		return isRealname;
	}

	/**
	 * Changes age only; realNameType keeps its old value.
	 */
	public void setAge(int age) {
		this.age = age;
	}

	public void setRealNameType(int realNameType) {
		this.realNameType = realNameType;
	}

	public void setLevel(int realNameType) {
		this.realNameType = realNameType;
	}

	@Override
	public String toString() {
		return "LRealNameInfo [isRealname=" + isRealname + ", age=" + age
				+ ", realNameType=" + realNameType + "]";
	}

}
