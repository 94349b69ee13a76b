package com.dranetor.monitor.api.report;

/**
 * Miscellaneous report utility methods 
 */
public class Utilities
{
	/**
	 * @exclude
	 */
	public static final String COPYRIGHT = ReportConst.COPYRIGHT;
	
	
	/**
	 * The result is min, Q1, median, Q3, max. Unless sorted is true, the caller's array is sorted
	 * in place. An empty array throws.
	 */
	public static double[] getExcelQuartiles( double[] array, boolean sorted )
	{
		double[] quartiles = new double[5];
		
		if ( !sorted )
			sort( array, 0, array.length-1 );
		
		quartiles[0] = array[0];
		quartiles[1] = getExcelFirstQuartile( array );
		quartiles[2] = getMedian( array );
		quartiles[3] = getExcelThirdQuartile( array );	
		quartiles[4] = array[array.length-1];
		
		return quartiles;
		
	}// end getExcelQuartiles
	
	

	public static double getExcelFirstQuartile( double[] array )
	{
		int n = array.length;
		// This early return is needed for n=1, where nextIndex would be 2 and read past the end.
		if (n==1) return array[0];
		
		// This is a 1-based position. For n=5 it is 2.0, giving array[1]. For n=6 it is 2.25,
		// giving array[1] + 0.25*(array[2]-array[1]).
		double index = (n + 3) / 4.0;		// 1st quartile index 
		int prevIndex = (int)Math.floor( index );
		int nextIndex = prevIndex + 1;

		return((index - prevIndex) * (array[nextIndex -1] - array[prevIndex-1]) + array[prevIndex-1]);
		
	}//end getExcelFirstQuartile
	
	
	
	
	/**
	 * The array must already be sorted. For n=4 the result is (a[2]+a[1])/2, and for n=5 it is
	 * a[2].
	 */
	public static double getMedian( double[] array )
	{
		// array must be sorted
		
		int n = array.length;
		
		if ( n % 2 == 1 ) // n is odd	
		{
			int index = (int)Math.floor(n/2);
			return array[index];
		}		
		else  // n is even
		{
			int index = n/2;
			return (array[index] + array[index-1])/2;
		}
	}//end getMedian	
	
	
	
	public static double getExcelThirdQuartile( double[] array )
	{
		int n = array.length;
		if (n==1) return array[0];
		
		// For n=5 this is 4.0, giving array[3]. For n=6 it is 4.75, giving array[3] +
		// 0.75*(array[4]-array[3]).
		double index = (3 * n + 1) / 4.0;	// 3rd quartile index 
		int prevIndex = (int)Math.floor( index );
		int nextIndex = prevIndex + 1;
		return ((index - prevIndex) * (array[nextIndex -1] - array[prevIndex-1]) + array[prevIndex-1]);			
	}//end getExcelThirdQuartile
	
	
	
	
	
	/**
	 * This uses the same layout and sorting rules as getExcelQuartiles, but interpolates
	 * differently.
	 */
	public static double[] getQuartiles( double[] array, boolean sorted )
	{
		double[] quartiles = new double[5];
		
		if ( !sorted )
			sort( array, 0, array.length-1 );
		
		quartiles[0] = array[0];
		quartiles[1] = getFirstQuartile( array );
		quartiles[2] = getMedian( array );
		quartiles[3] = getThirdQuartile( array );	
		quartiles[4] = array[array.length-1];
		
		return quartiles;
		
	}// end getQuartiles
	
	
	
	public static double getFirstQuartile( double[] array )
	{
		int firstQuartileNum;
		int n = array.length;
		
		// For n=8, firstQuartileNum is 2, giving (a[2]+a[1])/2.
		if (n % 4 == 0)
		{
			firstQuartileNum = (int)(n * 0.25);
			return (array[firstQuartileNum] + array[firstQuartileNum - 1])/2;      
		}
		else
		{
			// n/4.0 is exact in binary, so the == tests on d are reliable. For n=5 the result is
			// 0.25*a[0]+0.75*a[1]. For n=6 it is a[1], and for n=7 it is 0.75*a[1]+0.25*a[2].
			double index = n / 4.0;
			firstQuartileNum = (int)Math.floor( index );
			double d = index - firstQuartileNum; 		 // fractional part of the quartile index
			
			if (d == 0.25)
				return 0.25 * array[firstQuartileNum - 1] + 
					   (1 - 0.25) * array[firstQuartileNum];
			
			if (d == 0.75)
				return 0.75 * array[firstQuartileNum] + 
					   (1 - 0.75) * array[firstQuartileNum + 1];
			
			return array[firstQuartileNum];
		}
		
	}//end getFirstQuartile
	
	
	
	
	public static double getThirdQuartile( double[] array )
	{
		int thirdQuartileNum;
		int n = array.length;
		
		if (n % 4 == 0)
		{
			thirdQuartileNum = (int)(n * 0.75);
			return (array[thirdQuartileNum] + array[thirdQuartileNum - 1])/2;      
		}
		else
		{
			// For n=5 the index is 3.75, giving 0.75*a[3]+0.25*a[4]. For n=6 it is 4.5, giving
			// a[4].
			double index = 3 * n / 4.0;
			thirdQuartileNum = (int)Math.floor( index );
			double d = index - thirdQuartileNum; 
			
			if (d == 0.25)
				return 0.25 * array[thirdQuartileNum - 1] + 
					   (1 - 0.25) * array[thirdQuartileNum];
			
			if (d == 0.75)
				return 0.75 * array[thirdQuartileNum] + 
					   (1 - 0.75) * array[thirdQuartileNum + 1];
			
			return array[thirdQuartileNum];
		}
		
	}//end getThirdQuartile

	
	
	
	//Quick Sort algorithm, used to sort double arrays
	public static void sort( double[] a, int lo0, int hi0 )
	{
		int lo = lo0;
		int hi = hi0;
		double mid;
		
		// Ranges of zero or one element are left unchanged. This covers an empty array passed with
		// hi0 = -1.
		if ( hi0 > lo0)
		{

			/* Arbitrarily establishing partition element as the midpoint of
			 * the array.
			 */
			mid = a[ ( lo0 + hi0 ) / 2 ];

			// loop through the array until indices cross
			while( lo <= hi )
			{
				/* find the first element that is greater than or equal to 
				 * the partition element starting from the left Index.
				 */
				while( ( lo < hi0 ) && ( Compare(a[lo], mid) < 0))
					++lo;

				/* find an element that is smaller than or equal to 
				 * the partition element starting from the right Index.
				 */
				while( ( hi > lo0 ) && ( Compare(a[hi], mid) > 0 ))
					--hi;

				// if the indices have not crossed, swap
				if( lo <= hi )
				{
					swap(a, lo, hi);
					++lo;
					--hi;
				}
			}

			// If the right index has not reached the left side of array
			// must now sort the left partition.
			if( lo0 < hi )
				sort( a, lo0, hi );

			// If the left index has not reached the right side of array
			// must now sort the right partition.
			if( lo < hi0 )
				sort( a, lo, hi0 );

		}
	}
	
	private static int Compare(double value1, double value2) 
	{
		// NaN compares equal to every value, so arrays containing NaN get no defined order.
		if (value1 > value2) return ( 1 );
		else if (value1 < value2) return ( -1 );
		return ( 0 );
	}
	
	private static void swap( double[] a, int i, int j )
	{
		double T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;
	}
		
	
	public static double[] getEWMA( double[] price, double weight ) //Exponentially Weighted Moving Average
	{
		double[] EWMA;
		EWMA = new double[price.length];

		// price must hold at least one value. With weight 0.5 and prices 10, 20, the result is 10,
		// 15.
		EWMA[0] = price[0];

		for ( int i = 1; i < price.length; i++ )
		{
			EWMA[i] = EWMA[i-1] * (1 - weight) + price[i] * weight;
		}

		return EWMA;          
	}
		
		
	
	public static double getAverage( double[] array )
	{
		double sum = 0;
		int n = array.length;
		for ( int i = 0; i < n; i++ )
		{
			sum += array[i];
		}
		// An empty array gives 0/0, which is NaN.
		return sum/n;
	}
	

	public static double getStandardDeviation( double[] array )
	{
		double squareSum = 0, sum = 0, total = 0;
		int n = array.length;
		
		// Fewer than two values return 0, which avoids dividing by n-1 = 0.
		if (  n <= 1 ) return 0;
		
		for ( int i = 0; i < n; i++)
		{
			squareSum += Math.pow(array[i], 2);
			sum += array[i];
		}
		
		// This is the sample deviation with n-1. For [1,3], squareSum is 10 and sum is 4, so
		// (20-16)/2 = 2, and the result is sqrt(2) ≈ 1.414.
		total = ( ( n * squareSum ) - ( Math.pow(sum, 2) ) ) / ( n * (n - 1) ); 
		total = Math.sqrt(total);
		
		return total;
		
	}
	
}
