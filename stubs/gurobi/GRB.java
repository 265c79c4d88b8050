// Stand-in for Gurobi's gurobi.jar (see README): only the constants that RunStaticLPOnGraph uses.
package gurobi;

public class GRB {
	
	public static final double INFINITY = 1e100;
	public static final char CONTINUOUS = 'C';
	public static final char EQUAL = '=';
	public static final int MAXIMIZE = -1;
	
	public enum DoubleAttr
	{
		X
	}
}
