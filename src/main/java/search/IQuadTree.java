/*
 * Declares a point-keyed quad tree holding items of type T, with insert, lookup, removal,
 * counting, clearing and printing.
 */
package search;

import java.awt.geom.Point2D;
import java.io.PrintWriter;

public interface IQuadTree<T> {
	void insertNode(T key, Point2D coord) throws Exception;

	T findNode(Point2D point) throws Exception ;

	int getNumberOfNodes();

	boolean isEmpty();

	void saveToFile(PrintWriter printer);

	void clearTree();

	T removeNode(Point2D coord);

}
