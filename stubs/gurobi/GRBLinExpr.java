// Stand-in for Gurobi's gurobi.jar (see README): a sum of coefficients times variables.
package gurobi;

import java.util.ArrayList;
import java.util.List;

public class GRBLinExpr {
	
	private final List<Double> coefficients = new ArrayList<Double>();
	private final List<GRBVar> variables = new ArrayList<GRBVar>();
	
	public void addTerm(double coefficient, GRBVar variable)
	{
		coefficients.add(coefficient);
		variables.add(variable);
	}
	
	/** The coefficient of each of a model's numberOfVariables variables, by index. */
	double[] coefficientsByIndex(int numberOfVariables)
	{
		double[] coefficientsByIndex = new double[numberOfVariables];
		for(int i=0;i<variables.size();i++)
		{
			coefficientsByIndex[variables.get(i).index] += coefficients.get(i);
		}
		return coefficientsByIndex;
	}
}
