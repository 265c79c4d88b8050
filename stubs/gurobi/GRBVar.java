// Stand-in for Gurobi's gurobi.jar (see README): a continuous variable of a GRBModel.
package gurobi;

public class GRBVar {
	
	final GRBModel model;
	final int index;
	final double lowerBound;
	final double upperBound;
	
	GRBVar(GRBModel model, int index, double lowerBound, double upperBound)
	{
		this.model = model;
		this.index = index;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}
	
	/** X: the variable's value in the optimum that GRBModel.optimize found. */
	public double get(GRB.DoubleAttr attribute) throws GRBException
	{
		// attribute is ignored; every read gives X.
		return model.valueInOptimum(this);
	}
}
