// Stand-in for Gurobi's gurobi.jar (see README): the environment that a GRBModel is built on.
package gurobi;

public class GRBEnv {
}
