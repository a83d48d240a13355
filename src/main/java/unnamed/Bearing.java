package unnamed;

/**
 * Decimal number stored as mantissa × 10^exponent, both longs. Zero is always stored with exponent
 * 0. Most operations return new objects, but toString can rewrite the receiver's fields while
 * keeping the same value.
 */
public final class Bearing
{
	/**
	 * Both fields equal to Long.MIN_VALUE mark "not a number". Division by zero, overflow in add
	 * and out-of-domain input return a copy of this, and so does arithmetic with it; comparisons
	 * with it are false.
	 */
	private static final Bearing NAN = new Bearing(Long.MIN_VALUE, Long.MIN_VALUE);

	public static final Bearing SQRT_3 = new Bearing(1732050807568877294L, -18L);
	public static final Bearing PI = new Bearing(3141592653589793238L, -18L);
	private static final Bearing _E = new Bearing(271828182845904512L, -17L);
	private static final Bearing _LN10 = new Bearing(2302585092994045684L, -18L);
	public static final Bearing ZERO = new Bearing();
	public static final Bearing ONE = new Bearing(1);
	/**
	 * Static fields initialize in textual order. ZERO and ONE must stay above this line because
	 * divide and multiply compare against them.
	 */
	public static final Bearing HALF_PI = PI.divideBy(2);
	private static final Bearing QUARTER_PI = HALF_PI.divideBy(2);
	public static final Bearing PI_OVER_6 = HALF_PI.divideBy(3);
	public static final Bearing PI_OVER_12 = PI_OVER_6.divideBy(2);
	public static final Bearing TWO_PI = PI.multiplyBy(2);
	private static final Bearing FOUR_PI = PI.multiplyBy(4);

	/**
	 * 64-bit signed integer value of this number
	 * @see #toLong()
	 */
	public long mantissa;

	/**
	 * Value of 10 raised to this exponent
	 * @see #toLong()
	 */
	public long exponent;
	/**
	 * Mantissa magnitude limit used when aligning exponents
	 */
	private long threshold = 92233720368547758L;

	public Bearing()
	{
		exponent = 0L;
		mantissa = 0L;
	}

	public Bearing(long value)
	{
		mantissa = value;
		exponent = 0L;
	}

	public Bearing(long mantissa, long exponent)
	{
		this.mantissa = mantissa;
		if(this.mantissa == 0L)
			this.exponent = 0L;
		else
			this.exponent = exponent;
	}

	public Bearing(Bearing bearing)
	{
		mantissa = bearing.mantissa;
		if(mantissa == 0L)
			exponent = 0L;
		else
			exponent = bearing.exponent;
	}

	/**
	 * Convenience method that extracts this float to a primitive long.
	 * <p>The {@link #toString() toString} method is far more preferable.</p>
	 * <p><b>NOTE:</b> This method may truncate digits this number supports
	 * and may not provide accurate results. Use {@link #toString()}
	 * instead</p>
	 * @return A long for this number
	 * @see #toString()
	 */
	public final long toLong()
	{
		// A negative exponent divides and truncates toward zero; a positive one multiplies with no
		// overflow check. Example: mantissa 12345, exponent -2 gives 123.
		long exp = exponent;
		long man = mantissa;
		while(exp != 0L)
			if(exp < 0L)
			{
				man /= 10L;
				++exp;
			}
			else
			{
				man *= 10L;
				--exp;
			}
		return man;
	}

	/**
	 * Rounds this number to one digit after the decimal point, or to its
	 * first significant digit when it is less than one
	 * @return Rounded representation
	 */
	public final String toRoundedString()
	{
		if(isNaN()) return "NaN";
		long exp = exponent;
		long man = mantissa;
		Bearing bearing = this;

		if(exp < 0L)
		{
			// Counts the integer digits: stops at exponent 0, or when the mantissa runs out, which
			// means the value is below one.
			while(exp < 0L && man != 0L)
			{
				man /= 10L;
				++exp;
			}

			// Keeps one digit past that point. Example: 314159e-5 ends at exp -1, so rem is 10^4
			// and (314159 + 5000) / 10000 gives 31e-1, "3.1". Example: 123e-5 ends at exp -3,
			// giving 1e-3, "0.001".
			exp--;

			if(exp > exponent)
			{
				long rem = 1;
				int sign = mantissa >= 0L? 1:-1;

				for(long i = exponent; i < exp; ++i)
					rem *= 10L;

				// Adding half of rem, with the mantissa's sign, rounds half away from zero instead
				// of truncating.
				man = (mantissa + ((sign * rem) / 2)) / rem;

				bearing = new Bearing(man, exp);
			}
		}

		return bearing.toString();
	}

	public boolean isNaN()
	{
		if(mantissa == NAN.mantissa && exponent == NAN.exponent) return true;
		return false;
	}

	/**
	 * Creates a String representation of this number
	 * <p>It uses scientific notation if a non-negative exponent
	 * gives more than 6 integer digits</p>
	 * @return String representation
	 * @see #toRoundedString()
	 */
	public final String toString()
	{
		if(isNaN()) return "NaN";
		// Strips trailing zeros from this object's own fields, so 1200e0 becomes 12e2 and prints
		// as "1200".
		normalize();

		String s = Long.toString(mantissa);

		int len = s.length();

		boolean negative = false;

		if(mantissa < 0L)
		{
			negative = true;
			// The sign is printed separately, so len counts digits only.
			s = s.substring(1, len--);
		}

		StringBuffer sb = new StringBuffer();

		if(exponent < 0L)
		{
			int i = (int) Math.abs(exponent);

			// Example: 12345e-2 gives "123.45". Example: 5e-3 pads to "005" and then gives
			// "0.005".
			if(i < len)
			{
				sb.append(s.substring(0, len - i));
				sb.append(".");
				sb.append(s.substring(len - i));
			}
			else
			{
				sb.append(s);
				for(int j = 0; j < i - len; j++)
					sb.insert(0, "0");
				sb.insert(0, "0.");
			}
		}
		else if(len + exponent > 6L)
		{
			sb.append(s.charAt(0));
			if(s.length() > 1)
			{
				sb.append(".");
				sb.append(s.substring(1));
			}
			else
				sb.append(".0");
			// The exponent printed is the power of the first digit. Example: 1234567e0 gives
			// "1.234567E6".
			sb.append(new StringBuffer().append("E").append((len - 1) + exponent).toString());
		}
		else
		{
			sb.append(s);
			for(int i = 0; i < exponent; ++i)
				sb.append("0");
		}

		s = sb.toString();

		if(negative) s = new StringBuffer().append("-").append(s).toString();

		return s;
	}

	/**
	 * Adds this number to the specified number
	 * @param bearing Operand.
	 * @return A new Bearing holding the sum
	 */
	public final Bearing add(Bearing bearing)
	{
		if(isNaN() || bearing.isNaN()) return new Bearing(NAN);
		if(bearing.approxEquals(ZERO)) return new Bearing(this);

		long exp = exponent;
		long expOperand = bearing.exponent;

		long mantissa1 = mantissa;
		long mantissa2 = bearing.mantissa;

		// Exponents are matched by scaling the mantissa with the larger exponent up. Scaling stops
		// at threshold, Long.MAX_VALUE / 100, which leaves room for the addition. After that the
		// other mantissa is scaled down and loses its low digits. Example: 15e-1 + 2e0 becomes
		// 15e-1 + 20e-1 = 35e-1.
		while(exp != expOperand)
		{
			if(exp > expOperand)
			{
				if(Math.abs(mantissa1) < threshold)
				{
					mantissa1 *= 10L;
					--exp;
				}
				else
				{
					mantissa2 /= 10L;
					++expOperand;
				}
			}
			else if(exp < expOperand)
			{
				if(Math.abs(mantissa2) < threshold)
				{
					mantissa2 *= 10L;
					--expOperand;
				}
				else
				{
					mantissa1 /= 10L;
					++exp;
				}
			}
		}

		// If the sum would overflow, one digit is dropped from both operands and the sum is tried
		// again. Only if it still overflows is the result NaN.
		if((mantissa1 > 0L && mantissa2 > (Long.MAX_VALUE - mantissa1)) || (mantissa1 < 0L && mantissa2 < (Long.MIN_VALUE - mantissa1)))
		{
			mantissa1 /= 10L;
			++exp;
			mantissa2 /= 10L;
		}

		if(mantissa1 > 0L && mantissa2 > (Long.MAX_VALUE - mantissa1)) return new Bearing(NAN);
		if(mantissa1 < 0L && mantissa2 < (Long.MIN_VALUE - mantissa1)) return new Bearing(NAN);

		return new Bearing(mantissa1 + mantissa2, exp);
	}

	/**
	 * Subtracts this number with the specified number
	 * @param bearing Operand.
	 * @return A new Bearing holding the difference
	 */
	public final Bearing subtract(Bearing bearing)
	{
		if(bearing.approxEquals(ZERO)) return new Bearing(mantissa, exponent);
		return add(new Bearing(-bearing.mantissa, bearing.exponent));
	}

	/**
	 * Multiplies this number to the specified number
	 * @param operand Operand.
	 * @return this product
	 */
	public final Bearing multiplyBy(long operand)
	{
		return multiply(new Bearing(operand, 0L));
	}

	/**
	 * Divides this number with the specified number
	 * @param operand Operand.
	 * @return this quotient
	 */
	public final Bearing divideBy(long operand)
	{
		return divide(new Bearing(operand, 0L));
	}

	/**
	 *  Multiplies this Bearing by another Bearing.
	 * <p>Copies of the mantissas of this number and of the operand
	 * may be rescaled to keep the product in range.</p>
	 * @param bearing Operand.
	 * @return A new Bearing holding the product
	 */
	public final Bearing multiply(Bearing bearing)
	{
		if(isNaN() || bearing.isNaN()) return new Bearing(NAN);
		if(bearing.approxEquals(ZERO) || approxEquals(ZERO)) return new Bearing(ZERO);
		if(bearing.approxEquals(ONE)) return new Bearing(this);

		// The rescaling below works on copies, so shared values such as PI keep all their digits.
		long mantissa = this.mantissa;
		long exponent = this.exponent;
		bearing = new Bearing(bearing);

		boolean isNegativeMan1;
		boolean isNegativeMan2;

		// Signs are removed so that the division-based overflow test works on positive values
		// only. They are restored below.
		if((isNegativeMan1 = mantissa < 0L)) mantissa = -mantissa;
		if((isNegativeMan2 = bearing.mantissa < 0L)) bearing.mantissa = -bearing.mantissa;

		// Shrinks the larger mantissa a digit at a time until Long.MAX_VALUE / smaller >= larger,
		// so the product fits in a long.
		while(true)
			if(bearing.mantissa > mantissa)
			{
				if((Long.MAX_VALUE / mantissa) < bearing.mantissa)
				{
					bearing.mantissa /= 10L;
					++bearing.exponent;
					continue;
				}
				break;
			}
			else
			{
				if((Long.MAX_VALUE / bearing.mantissa) < mantissa)
				{
					mantissa /= 10L;
					++exponent;
					continue;
				}
				break;
			}

		if(isNegativeMan1) mantissa = -mantissa;
		if(isNegativeMan2) bearing.mantissa = -bearing.mantissa;

		long newExponent = exponent + bearing.exponent;
		long newMantissa = mantissa * bearing.mantissa;

		return new Bearing(newMantissa, newExponent);
	}

	/**
	 * Divides this Bearing with another Bearing.
	 * @param bearing Operand.
	 * @return A new Bearing holding the quotient
	 */
	public final Bearing divide(Bearing bearing)
	{
		if(isNaN() || bearing.isNaN()) return new Bearing(NAN);
		if(bearing.approxEquals(ONE)) return new Bearing(this);

		long exp = exponent;
		long expTmp = bearing.exponent;

		long dividend = mantissa;
		long divisor = bearing.mantissa;
		long r, q = 0L;

		if(divisor == 0L) return new Bearing(NAN);
		if(dividend == 0L) return new Bearing(ZERO);

		// Long division, one decimal digit per pass. Example: 1 / 4 gives q 0, then 2 with exp -1,
		// then 25 with exp -2, with remainder 0, giving 0.25.
		while(true)
		{
			q = q + (dividend / divisor);
			r = dividend % divisor;
			// 922337203685477580 is Long.MAX_VALUE / 10. Stopping there keeps q * 10 and dividend
			// * 10 from overflowing.
			if(r == 0L || Math.abs(q) > 922337203685477580L) break;
			dividend = r;

			if(Math.abs(dividend) > 922337203685477580L)
			{
				divisor /= 10L;
				expTmp += 1L;
			}
			else
			{
				dividend *= 10L;

				exp -= 1L;
			}
			q *= 10L;
		}

		Bearing quotient = new Bearing(q, exp - expTmp);
		quotient.normalize();
		return quotient;
	}

	private void normalize()
	{
		// Without this guard, zero would loop forever because 0 % 10 is always 0.
		if(mantissa == 0L) return;
		while(mantissa % 10L == 0L)
		{
			mantissa /= 10L;
			++exponent;
		}
	}

	/** Checks if this number is greater than the 
	 * 	specified number.
	 * @param operand The number to compare.
	 * @see #isLess(Bearing)
	 * @return true if this number is greater than operand, 
	 * false otherwise.
	 */
	public final boolean isGreater(Bearing operand)
	{
		if(isNaN() || operand.isNaN()) return false;
		long tempExponent = exponent;
		long tempExponentOperand = operand.exponent;

		long tempMantiss = mantissa;
		long tempMantissaOperand = operand.mantissa;

		// Exponents are aligned the same way as in add. Digits dropped during alignment can make
		// close values compare as not greater.
		while(tempExponent != tempExponentOperand)
			if(tempExponent > tempExponentOperand)
			{
				if(Math.abs(tempMantiss) < threshold)
				{
					tempMantiss *= 10L;
					--tempExponent;
				}
				else
				{
					tempMantissaOperand /= 10L;
					++tempExponentOperand;
				}
			}
			else if(tempExponent < tempExponentOperand)
			{
				if(Math.abs(tempMantissaOperand) < threshold)
				{
					tempMantissaOperand *= 10L;
					--tempExponentOperand;
				}
				else
				{
					tempMantiss /= 10L;
					++tempExponent;
				}
			}

		if(tempMantiss > tempMantissaOperand) return true;

		return false;
	}

	/** Checks if this number is less than the 
	 * 	specified long.
	 * @param operand The number to compare.
	 * @return True if this number is less than operand, 
	 * false otherwise.
	 */
	public final boolean isLessThan(long operand)
	{
		return isLess(new Bearing(operand, 0L));
	}

	/** Checks if this number is less than the 
	 * 	specified number.
	 * @param operand The number to compare.
	 * @see #isGreater(Bearing)
	 * @return true if this number is less than operand, 
	 * false otherwise.
	 */
	public final boolean isLess(Bearing operand)
	{
		if(isNaN() || operand.isNaN()) return false;
		long tempExponent = exponent;
		long tempExponentOperand = operand.exponent;

		long tempMantiss = mantissa;
		long tempMantissaOperand = operand.mantissa;

		while(tempExponent != tempExponentOperand)
			if(tempExponent > tempExponentOperand)
			{
				if(Math.abs(tempMantiss) < threshold)
				{
					tempMantiss *= 10L;
					--tempExponent;
				}
				else
				{
					tempMantissaOperand /= 10L;
					++tempExponentOperand;
				}
			}
			else if(tempExponent < tempExponentOperand)
			{
				if(Math.abs(tempMantissaOperand) < threshold)
				{
					tempMantissaOperand *= 10L;
					--tempExponentOperand;
				}
				else
				{
					tempMantiss /= 10L;
					++tempExponent;
				}
			}

		if(tempMantiss < tempMantissaOperand) return true;

		return false;
	}

	/**
	 * Checks if this number is equal to the 
	 * 	specified number.
	 * @param operand The number to compare.
	 * @see #isLess(Bearing)
	 * @see #isGreater(Bearing)
	 * @return true if this number is approximately equal to operand, 
	 * false otherwise.
	 */
	private boolean approxEquals(Bearing operand)
	{
		long tempExponent = exponent;
		long tempExponentOperand = operand.exponent;
		long tempMantiss = mantissa;
		long tempMantissaOperand = operand.mantissa;

		if((tempMantiss == 0L && tempMantissaOperand == 0L) || (tempMantiss == tempMantissaOperand && tempExponent == tempExponentOperand)) return true;

		// A long holds at most 19 digits, so values whose exponents differ by more than 20 cannot
		// align to equal mantissas.
		if(tempExponent > tempExponentOperand + 20L || tempExponentOperand > tempExponent + 20L) return false;

		while(tempExponent != tempExponentOperand)
			if(tempExponent > tempExponentOperand)
			{
				if(Math.abs(tempMantiss) < threshold)
				{
					tempMantiss *= 10L;
					--tempExponent;
				}
				else
				{
					tempMantissaOperand /= 10L;
					++tempExponentOperand;
				}
			}
			else if(tempExponent < tempExponentOperand)
			{
				if(Math.abs(tempMantissaOperand) < threshold)
				{
					tempMantissaOperand *= 10L;
					--tempExponentOperand;
				}
				else
				{
					tempMantiss /= 10L;
					++tempExponent;
				}
			}

		// The match is "approximate" only because alignment may have truncated low digits.
		if(tempMantiss == tempMantissaOperand) return true;
		return false;
	}

	public final Bearing negate()
	{
		return new Bearing(-mantissa, exponent);
	}

	//Trig functions using standard Taylor(some odd cases) and McLaurin series.
	public static Bearing sin(Bearing theta)
	{
		// Reduces theta into [-PI, PI] before the series, which is then summed up to the x^11
		// term.
		while(theta.isGreater(PI))
			theta = theta.subtract(TWO_PI);

		while(theta.isLess(PI.negate()))
			theta = theta.add(TWO_PI);

		//Find third term of theta.
		Bearing x3 = theta.multiply(theta.multiply(theta));
		Bearing t3 = x3.divideBy(6L);

		//Find fifth term of theta.
		Bearing x5 = theta.multiply(theta.multiply(x3));
		Bearing t5 = x5.divideBy(120L);

		//Find seventh term of theta.
		Bearing x7 = theta.multiply(theta.multiply(x5));
		Bearing t7 = x7.divideBy(5040L);

		//Find ninth term of theta.
		Bearing x9 = theta.multiply(theta.multiply(x7));
		Bearing t9 = x9.divideBy(362880L);

		//Find eleventh term of theta.
		Bearing x11 = theta.multiply(theta.multiply(x9));
		Bearing t11 = x11.divideBy(39916800L);

		Bearing st = theta.subtract(t3).add(t5).subtract(t7).add(t9).subtract(t11);

		// Results beyond ±0.999999 snap to ±1, and results inside ±0.0005 snap to 0.
		if(st.isLess(new Bearing(-999999L, -6L))) return new Bearing(-1L);
		if(st.isGreater(new Bearing(999999L, -6L))) return new Bearing(1L);
		if(st.isGreater(new Bearing(-5L, -4L)) && st.isLess(new Bearing(5L, -4L))) return new Bearing(0L);

		return st;
	}

	public static Bearing cos(Bearing theta)
	{
		while(theta.isGreater(PI))
			theta = theta.subtract(TWO_PI);

		while(theta.isLess(PI.negate()))
			theta = theta.add(TWO_PI);

		//Find term 2 of theta.
		Bearing x2 = theta.multiply(theta);
		Bearing t2 = x2.divideBy(2L);

		//Find term 4 of theta.
		Bearing x4 = x2.multiply(x2);
		Bearing t4 = x4.divideBy(24L);

		//Find term sixth of theta.
		Bearing x6 = x2.multiply(x4);
		Bearing t6 = x6.divideBy(720L);

		//Find term eighth of theta.
		Bearing x8 = x4.multiply(x4);
		Bearing t8 = x8.divideBy(40320L);

		//Find term 10 of theta.
		Bearing x10 = x8.multiply(x2);
		Bearing t10 = x10.divideBy(3628800L);

		Bearing ct = ONE.subtract(t2).add(t4).subtract(t6).add(t8).subtract(t10);

		if(ct.isLess(new Bearing(-999999L, -6L))) return ONE.negate();
		if(ct.isGreater(new Bearing(999999L, -6L))) return new Bearing(ONE);
		if(ct.isGreater(new Bearing(-5L, -4L)) && ct.isLess(new Bearing(5L, -4L))) return new Bearing(ZERO);

		return ct;
	}

	public static Bearing tan(Bearing theta)
	{
		Bearing cosTheta = cos(theta);

		// The snap to zero in cos makes tan NaN near odd multiples of HALF_PI.
		if(cosTheta.approxEquals(ZERO))
			return new Bearing(NAN);

		Bearing sinTheta = sin(theta);
		return sinTheta.divide(cosTheta);
	}

	public static Bearing sqrt(Bearing angle)
	{
		boolean reciprocal = false;
		int reductions = 0;
		int i;

		if(angle.isLess(ZERO)) return new Bearing(NAN);

		if(angle.approxEquals(ZERO)) return new Bearing(ZERO);

		if(angle.approxEquals(ONE)) return new Bearing(ONE);

		// Inputs below one are inverted, rooted, and inverted back at the end.
		if(angle.isLess(ONE))
		{
			reciprocal = true;
			angle = ONE.divide(angle);
		}

		// Half the exponent moves to the result. Java division truncates toward zero, so any odd
		// remainder, with its sign, stays in angle. Example: 25e3 becomes 250 here, with 1 added
		// to the result exponent.
		long tempExponent = angle.exponent / 2L;

		angle = new Bearing(angle.mantissa, angle.exponent - (tempExponent * 2L));

		// Each division by 16 is undone by multiplying by 4 afterwards, since sqrt(16) is 4.
		while(angle.isGreater(new Bearing(16L)))
		{
			++reductions;
			angle = angle.divideBy(16L);
		}

		Bearing bearing1 = new Bearing(2L);

		// Five Newton steps, x = (x + a / x) / 2, starting from 2.
		for(i = 5; i > 0; --i)
		{
			Bearing bearing2 = bearing1.add(angle.divide(bearing1));
			bearing1 = bearing2.divideBy(2L);
		}

		while(reductions > 0)
		{
			--reductions;
			bearing1 = bearing1.multiplyBy(4L);
		}

		bearing1.exponent += tempExponent;

		if(reciprocal) bearing1 = ONE.divide(bearing1);

		return bearing1;
	}

	//Helper math functions.
	//Arc cosine, computed as HALF_PI minus the arc sine.
	public static Bearing acos(Bearing angle)
	{
		return HALF_PI.subtract(asin(angle));
	}

	//Arc sine, computed as atan(x / sqrt(1 - x * x)).
	public static Bearing asin(Bearing angle)
	{
		// Domain is [-1, 1]. The endpoints return ±HALF_PI directly because sqrt(1 - x * x) would
		// be zero there and the division would give NaN.
		if(angle.isLess(ONE.negate()) || angle.isGreater(ONE)) return new Bearing(NAN);
		if(angle.approxEquals(ONE.negate())) return HALF_PI.negate();
		if(angle.approxEquals(ONE)) return HALF_PI;

		Bearing bearing2 = ONE.subtract(angle.multiply(angle));
		Bearing bearing4 = sqrt(bearing2);
		Bearing bearing5 = angle.divide(bearing4);

		return atan(bearing5);
	}

	public static Bearing atan(Bearing angle)
	{
		boolean startedNegative = false;
		boolean wasInverted = false;
		int times_6th = 0;

		if(angle.isLess(ZERO))
		{
			startedNegative = true;
			angle = angle.negate();
		}

		// For x > 1, atan(x) = HALF_PI - atan(1 / x). This is applied near the end.
		if(angle.isGreater(ONE))
		{
			wasInverted = true;
			angle = ONE.divide(angle);
		}

		// Each pass replaces x with (x·√3 − 1) / (x + √3), which subtracts PI_OVER_6 from the
		// angle. The subtractions are counted so they can be added back.
		while(angle.isGreater(PI_OVER_12))
		{
			++times_6th;
			Bearing bearing7 = angle.add(SQRT_3);
			Bearing bearing8 = ONE.divide(bearing7);
			Bearing bearing5 = angle.multiply(SQRT_3);
			Bearing bearing6 = bearing5.subtract(ONE);
			angle = bearing6.multiply(bearing8);
		}

		// Rational approximation in x², multiplied by x, applied to the reduced argument.
		Bearing bearing1 = angle.multiply(angle);
		Bearing bearing2 = bearing1.add(new Bearing(14087812L, -7L));
		Bearing bearing3 = new Bearing(55913709L, -8L).divide(bearing2);
		Bearing bearing4 = bearing3.add(new Bearing(60310579L, -8L));
		Bearing bearing5 = bearing4.subtract(bearing1.multiply(new Bearing(5160454L, -8L)));
		Bearing bearing6 = bearing5.multiply(angle);

		while(times_6th > 0)
		{
			--times_6th;
			bearing6 = bearing6.add(PI_OVER_6);
		}

		if(wasInverted) bearing6 = HALF_PI.subtract(bearing6);

		if(startedNegative) bearing6 = bearing6.negate();

		return bearing6;
	}

	//Arc tangent of x / y, shifted by PI into the quadrant given by the signs of x and y.
	public static Bearing atan2(Bearing x, Bearing y)
	{
		// Returns NaN when y is zero.
		if(y.approxEquals(ZERO)) return new Bearing(NAN);

		Bearing bearing1 = atan(x.divide(y));

		// A negative y puts the angle in the left half-plane, so PI is added or subtracted
		// according to the sign of x; it is added for an x of 0, which points along negative y.
		if(x.mantissa >= 0L && y.mantissa < 0L)
			bearing1 = bearing1.add(PI);

		if(x.mantissa < 0L && y.mantissa < 0L)
			bearing1 = bearing1.subtract(PI);

		return bearing1;
	}

	public static Bearing floor(Bearing bearing)
	{
		long tempMantiss = bearing.mantissa;

		if(bearing.exponent < 0L)
		{
			// A long mantissa has at most 19 digits, so at exponent -19 or below the value lies
			// strictly between -1 and 1. 10^19 would also overflow quantum.
			if(bearing.exponent <= -19L)
			{
				if(tempMantiss < 0L)
					return ONE.negate();
				return ZERO;
			}

			long quantum = 1L;

			for(long iterator = 0L; iterator < (-bearing.exponent); ++iterator)
				quantum *= 10L;

			tempMantiss = (tempMantiss / quantum) * quantum;

			// Truncation rounded a negative value up, so one unit is subtracted. Example: -25e-1
			// gives -20e-1, then -30e-1, which is -3.
			if(bearing.mantissa - tempMantiss < 0L)
				tempMantiss -= quantum;
		}

		return new Bearing(tempMantiss, bearing.exponent);
	}

	//Absolute value function.
	public static Bearing abs(Bearing angle)
	{
		if(angle.mantissa < 0L) return angle.negate();
		return new Bearing(angle);
	}

	public static Bearing truncate(Bearing bearing)
	{
		long tempMantissa = bearing.mantissa;

		if(bearing.exponent < 0L)
		{
			// Inputs with exponent 0 or above are already whole and pass through unchanged.
			if(bearing.exponent <= -19L) return ZERO;

			long i = -bearing.exponent;

			long mult = 1L;
			for(long n = 0L; n < i; ++n)
				mult *= 10L;

			tempMantissa = (tempMantissa / mult) * mult;
		}

		return new Bearing(tempMantissa, bearing.exponent);
	}

	// Nearest whole value, halves rounded up.
	public static Bearing round(Bearing bearing)
	{
		return floor(bearing.add(new Bearing(5L, -1L)));
	}

	public static Bearing fraction(Bearing bearing)
	{
		long tempMantissa = bearing.mantissa;

		if(bearing.exponent < 0L)
		{
			// The whole value is fractional here. A non-negative exponent means no fraction, so
			// the result is zero.
			if(bearing.exponent <= -19L) return new Bearing(tempMantissa, bearing.exponent);

			long i = -bearing.exponent;

			long mult = 1L;
			for(long n = 0L; n < i; ++n)
				mult *= 10L;

			long t = (tempMantissa / mult) * mult;
			// Keeps the sign of the input. Example: -375e-2 gives -75e-2.
			tempMantissa = bearing.mantissa - t;
		}
		else
			return ZERO;

		return new Bearing(tempMantissa, bearing.exponent);
	}

	public static Bearing toRadians(Bearing angle)
	{
		return angle.multiply(PI).divideBy(180L);
	}

	public static Bearing toDegrees(Bearing angle)
	{
		return angle.multiplyBy(180L).divide(PI);
	}
}
