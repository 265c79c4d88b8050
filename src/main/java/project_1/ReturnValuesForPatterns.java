/*
 * Pairs two averages, an upper bound and a maximum flow, set once by the constructor.
 */
package project_1;

public class ReturnValuesForPatterns {
	
	double avgUpperBound;
	double avgMaxFlow;
	
	ReturnValuesForPatterns(double avgUpperBound, double avgMaxFlow)
	{
		this.avgUpperBound = avgUpperBound;
		this.avgMaxFlow = avgMaxFlow;
	}
}
