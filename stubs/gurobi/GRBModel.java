// Stand-in for Gurobi's gurobi.jar (see README): a linear program over continuous variables,
// solved by commons-math's SimplexSolver. A model without an optimum has no value to read:
// GRBVar.get then throws GRBException.
package gurobi;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.PivotSelectionRule;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class GRBModel {
	
	private record Constraint(GRBLinExpr expression, char sense, double rightHandSide)
	{
	}
	
	private final List<GRBVar> variables = new ArrayList<GRBVar>();
	private final List<Constraint> constraints = new ArrayList<Constraint>();
	private GRBLinExpr objective = new GRBLinExpr();
	private GoalType goal = GoalType.MINIMIZE;
	private double[] optimum;
	private String whyNoOptimum = "the model is not optimized";
	
	/**
	 * The environment is ignored in this stub, unlike Gurobi, which creates the model in the given
	 * environment and applies its settings.
	 */
	public GRBModel(GRBEnv env)
	{
	}
	
	/** A continuous variable lowerBound <= x <= upperBound; a bound at GRB.INFINITY is none. */
	public GRBVar addVar(double lowerBound, double upperBound, double objectiveCoefficient, char type, String name)
	{
		// Type and name are ignored here, so every variable is continuous, unlike Gurobi, which
		// keeps integer and binary variable types.
		GRBVar variable = new GRBVar(this, variables.size(), lowerBound, upperBound);
		variables.add(variable);
		objective.addTerm(objectiveCoefficient, variable);
		return variable;
	}
	
	/** sense: '<', '>' or GRB.EQUAL. */
	public void addConstr(GRBLinExpr expression, char sense, double rightHandSide, String name)
	{
		constraints.add(new Constraint(expression, sense, rightHandSide));
	}
	
	public void setObjective(GRBLinExpr expression, int sense)
	{
		objective = expression;
		goal = (sense==GRB.MAXIMIZE) ? GoalType.MAXIMIZE : GoalType.MINIMIZE;
	}
	
	public void optimize()
	{
		int numberOfVariables = variables.size();
		List<LinearConstraint> linearConstraints = new ArrayList<LinearConstraint>();
		for(GRBVar variable : variables)
		{
			double[] unit = new double[numberOfVariables];
			unit[variable.index] = 1;
			if(variable.lowerBound>-GRB.INFINITY)
			{
				linearConstraints.add(new LinearConstraint(unit, Relationship.GEQ, variable.lowerBound));
			}
			if(variable.upperBound<GRB.INFINITY)
			{
				linearConstraints.add(new LinearConstraint(unit, Relationship.LEQ, variable.upperBound));
			}
		}
		for(Constraint constraint : constraints)
		{
			Relationship relationship = (constraint.sense()==GRB.EQUAL) ? Relationship.EQ
					: (constraint.sense()=='<') ? Relationship.LEQ : Relationship.GEQ;
			linearConstraints.add(new LinearConstraint(constraint.expression().coefficientsByIndex(numberOfVariables),
					relationship, constraint.rightHandSide()));
		}
		try
		{
			optimum = new SimplexSolver().optimize(
					new LinearObjectiveFunction(objective.coefficientsByIndex(numberOfVariables), 0),
					new LinearConstraintSet(linearConstraints), goal,
					new NonNegativeConstraint(false), PivotSelectionRule.BLAND).getPoint();
		}
		catch(MathIllegalStateException e)
		{
			// unbounded, infeasible, or too many iterations
			optimum = null;
			whyNoOptimum = e.getMessage();
		}
	}
	
	double valueInOptimum(GRBVar variable) throws GRBException
	{
		if(optimum==null)
		{
			throw new GRBException("No optimum: "+whyNoOptimum);
		}
		return optimum[variable.index];
	}
	
	/**
	 * Empty in this stub; Gurobi's dispose frees the model's native resources.
	 */
	public void dispose()
	{
	}
}
