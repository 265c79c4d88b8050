// Stand-in for Gurobi's gurobi.jar (see README).
package gurobi;

public class GRBException extends Exception {
	
	public GRBException(String message)
	{
		super(message);
	}
}
