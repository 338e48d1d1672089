package util2;

import java.util.Random;

import randomdata.DataGeneration;

public class RandomFloat implements DataGeneration {
	private float max;
	private float min;
	private Random fRng;
	public RandomFloat() {
		fRng = new Random();
		max = 0.f;
		min = 0.f;
	}
	public RandomFloat(float aMax) {
		fRng = new Random();
		max = 0.f;
		min = 0.f;
		max(aMax);
	}
	public RandomFloat(float aMin, float aMax) {
		fRng = new Random();
		max = 0.f;
		min = 0.f;
		min(aMin);
		max(aMax);
	}
	private Float adjust(Object aFloat) {
		// The sign steps leave distance equal to min(), so a value from [0, 1) scaled by the range
		// moves to [min, max). Min 5, max 10 gives 5.0 to just under 10.0.
		if (range() == 0.f) {
			return (Float)aFloat;
		} else {
			float distance = -min();
			if (distance <0)
				distance = distance *-1;
			if (min() < 0) 
				distance = distance * -1;
			return new Float(((Float)aFloat).floatValue() * range() + distance );
		}
	}
	public Object next() {
		return adjust(Float.valueOf(fRng.nextFloat()));
	}
	 
	public boolean isPositiveRange() {
		return range() > 0.f;
	}

	public float max() {
		return max;
	}

	public void max(float aFloat) {
		max = aFloat;
	}

	public float min() {
		return min;
	}

	public void min(float aFloat) {
		min = aFloat;
	}

	public float range() {
		return max() - min();
	}

}
