package unnamed;

// Fixed-point math: 12-bit values (4096 = 1.0) and angles (4096 = full turn)
public final class MathUtil
{
	// Quarter wave of the sine, 1025 entries for the angles 0..1024
	private static final int[] SINES = new int[1025];

	static
	{
		// Adding 0.5 rounds to the nearest step, so the quarter ends at exactly SINES[1024] =
		// 4096.
		for (int i = 0; i <= 1024; i++)
			SINES[i] = (int)(Math.sin(i * Math.PI / 2048.0) * 4096.0 + 0.5);
	}


	// Sine of an angle (any value, taken modulo 4096), result -4096..4096
	public static final int sin(int angle)
	{
		// The mask also folds negative angles into range: -1 becomes 4095.
		angle &= 4095;
		if (angle <= 1024)
			return SINES[angle];
		if (angle <= 2048)
			return SINES[2048 - angle];
		if (angle <= 3072)
			return -SINES[angle - 2048];
		return -SINES[4096 - angle];
	}


	public static final int cos(int angle)
	{
		return sin(angle + 1024);
	}


	// 1/sqrt(m) for a squared length m in 12-bit fixed point; invSqrt(4096) = 4096
	public static final int invSqrt(int m)
	{
		if (m <= 0)
			return 0;
		// Shifting by 12 makes the root come out in 12-bit units: sqrt(4096 << 12) = 4096.
		return (int)((1L << 24) / sqrt((long)m << 12));
	}


	// Integer square root, rounded down
	static final long sqrt(long n)
	{
		if (n <= 0)
			return 0;
		long root = (long)Math.sqrt((double)n);
		// The double root can be one off for large n; these loops settle it to the exact floor.
		while (root * root > n)
			root--;
		while ((root + 1) * (root + 1) <= n)
			root++;
		return root;
	}
}
