/*
 * Stores items at points inside a fixed rectangle as a quadtree whose branches follow the binary
 * digits of each point's scaled coordinates. Each public lookup, insert or removal first calls
 * setBounds, which scales the point to [0, 1) and writes its x and y digits into the shared xBin
 * and yBin fields. The recursive helpers then read one digit pair per level to pick NW, NE, SW or
 * SE. Insertion splits an occupied leaf until the old and new points take different branches, and
 * deletion lifts a lone leaf back up. findNearest widens a rectangle query until it finds
 * something, and saveToFile prints the tree as indented text through the shared prefix field.
 */
package search;

import enums.EnumQuadrant;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utils.DoubleToBinarConverter;
import utils.Pair;

public class QuadTree<T> implements IQuadTree<T> {

    /**
     * Null for an empty tree and a single QuadLeaf right after the first insert.
     */
    private QuadNode root;
    /**
     * Digit strings of the point being handled, one character per level; updateCoordinates drops
     * the leading digit as a walk descends, so setBounds must run before each helper walk.
     */
    private String xBin;
    private String yBin;
    public static final int MAX_DEPTH = 20;
    /**
     * Deepest level any insert has reached; checkDepth raises it and only clearTree resets it.
     */
    private int depth;
    private int numberOfNodes;
    /**
     * Indentation that saveHelper grows by two characters per printed inner level and trims on the
     * way back out.
     */
    private String prefix;
    /**
     * Set by deleteHelper when removal found no leaf at the point. This is unrelated to the
     * isEmpty() method.
     */
    private boolean isEmpty;
    /**
     * Data of the leaf that deleteHelper cut out, or null when removeNode found none.
     */
    private T toRemove;
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    /**
     * Rectangle2D.contains counts the min edges as inside and the max edges as outside, so scaled
     * values passed to the converter stay below 1.
     */
    private Rectangle2D bounds;

    private abstract class QuadNode {
    }

    private class QuadLeaf extends QuadNode {

        private final T data;
        private Point2D coord;
        private final String xBin;
        private final String yBin;

        public QuadLeaf(T data, Point2D coord, String xBin, String yBin) {
            super();
            this.data = data;
            this.coord = coord;
            this.xBin = xBin;
            this.yBin = yBin;
        }

        /**
         * Compares against a Point2D, not another leaf: the leaf matches when its point lies in
         * the 0.01 by 0.01 square centred on the query, with the low edges inside and the high
         * edges outside. For a query at (1, 1), a leaf at (1.004, 0.998) matches and one at
         * (1.006, 1) does not.
         */
        @Override
        public boolean equals(Object s) {

            if (!(s instanceof Point2D)) {
                return false;
            }

            Point2D p = (Point2D)s;
            Rectangle2D rec = new Rectangle2D.Double(p.getX() - 0.005, p.getY() - 0.005, 0.01, 0.01);

            return rec.contains(this.coord);
        }

        /**
         * Hashes only the stored data, with 3 as seed and 17 as multiplier.
         */
        @Override
        public int hashCode() {
            int hash = 3;
            hash = 17 * hash + Objects.hashCode(this.data);
            return hash;
        }
    }

    /**
     * Inner node with up to four children, any of which may be null; each child sits in the
     * quadrant chosen by the digit pair at this node's level.
     */
    private class QuadIntern extends QuadNode {

        private QuadNode NW;
        private QuadNode SW;
        private QuadNode NE;
        private QuadNode SE;

        private QuadIntern() {
        }

        /**
         * deleteHelper keeps a node that has any inner child instead of collapsing it.
         */
        public int numberOfIntern() {
            int i = 0;

            if (this.NW != null && isIntern(this.NW))
                i++;
            if (this.NE != null && isIntern(this.NE))
                i++;
            if (this.SE != null && isIntern(this.SE))
                i++;
            if (this.SW != null && isIntern(this.SW))
                i++;

            return i;
        }

        /**
         * deleteHelper collapses a node only when this count is at most one and numberOfIntern is
         * zero.
         */
        public int numberOfLeaf() {
            int i = 0;
            if (this.NW != null && isLeaf(this.NW))
                i++;
            if (this.NE != null && isLeaf(this.NE))
                i++;
            if (this.SE != null && isLeaf(this.SE))
                i++;
            if (this.SW != null && isLeaf(this.SW))
                i++;
            return i;
        }
    }

    /**
     * Both constructors set xMin to yMax, which setBounds uses for scaling.
     */
    public QuadTree(double xMin, double xMax, double yMin, double yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.bounds = new Rectangle2D.Double(this.xMin, this.yMin, this.xMax - this.xMin, this.yMax - this.yMin);
    }

    public QuadTree(Rectangle2D bounds) {
        this(bounds.getMinX(), bounds.getMaxX(), bounds.getMinY(), bounds.getMaxY());
    }

    /**
     * Points outside bounds are rejected before anything changes. The count rises only after
     * insertHelper returns, so a duplicate or depth-limit exception leaves numberOfNodes as it
     * was.
     */
    @Override
    public void insertNode(T data, Point2D coord) throws Exception {

        if (this.bounds.contains(coord)) {
            this.setBounds(coord);
            this.root = this.insertHelper(this.root, data, coord, this.xBin, this.yBin, 0);
            this.numberOfNodes++;
        } else {
            throw new Exception("Out of bounds.");
        }
    }

    /**
     * Returns null for a point outside bounds, for an empty branch, and for a leaf that fails the
     * tolerance test in QuadLeaf.equals.
     */
    @Override
    public T findNode(Point2D coord) {

        if (this.bounds.contains(coord)) {
            this.setBounds(coord);
            return this.findHelper(this.root, coord);
        }
        return null;
    }

    @Override
    public int getNumberOfNodes() {
        return this.numberOfNodes;
    }

    @Override
    public void clearTree() {
        this.root = null;
        this.numberOfNodes = 0;
        this.depth = 0;
    }

    /**
     * The leaf at the end of coord's digit path is removed and returned when it lies at coord. The
     * count drops only then, and null is returned otherwise.
     */
    @Override
    public T removeNode(Point2D coord) {

        this.isEmpty = false;
        this.toRemove = null;
        this.setBounds(coord);
        this.root = this.deleteHelper(this.root, coord);
        if (!this.isEmpty) {
            this.numberOfNodes--;
        }

        return this.toRemove;
    }

    @Override
    public boolean isEmpty() {
        return this.numberOfNodes == 0;
    }

    /**
     * prefix is reset first because saveHelper keeps its indentation in that field between calls.
     */
    @Override
    public void saveToFile(PrintWriter file) {
        this.prefix = "";
        this.saveHelper(this.root, file, "Root");
    }

    /**
     * Vyhledá nejbližší prvek od zadaného bodu
     */
    public T findNearest(Point2D point) {
        // Half the side of the first query square, so the first search covers the same 0.01 square
        // that QuadLeaf.equals uses.
        double initS = 0.01 / 2;
        double distance = Double.MAX_VALUE;
        T item = null;
        List<Pair<T, Point2D>> found = new ArrayList<>();

        // intervalHelper reports every leaf whose cell touches the query square, not only leaves
        // whose point lies inside it, so the first hits are candidates rather than the answer.
        this.findNearestHelper(found, point.getX(), point.getX(), point.getY(), point.getY(), initS);
        // A nearer item may sit in a cell that the first hits did not reach: every cell within
        // the nearest hit's distance is searched too.
        for (Pair<T, Point2D> pair : found) {
            distance = Math.min(distance, pair.getValue().distance(point));
        }
        if (!found.isEmpty()) {
            this.intervalHelper(found, this.root, this.bounds,
                    new Rectangle2D.Double(point.getX() - distance, point.getY() - distance, 2 * distance, 2 * distance));
        }
        // After the second search the list may hold the same leaf twice; the strict comparison
        // below keeps the first entry found at the smallest distance, and an empty list returns
        // null.
        distance = Double.MAX_VALUE;

        for (Pair<T, Point2D> pair : found) {
            double actualDistance = pair.getValue().distance(point);
            if (actualDistance < distance) {
                distance = actualDistance;
                item = pair.getItem();
            }
        }

        return item;
    }

    /**
     * Queries a square around the interval. While nothing is found, it retries with the interval
     * widened by initS on each side and initS doubled, so around a point the half-widths go 0.005,
     * 0.015, 0.035, 0.075.
     */
    private void findNearestHelper(List list, double xStart, double xEnd, double yStart, double yEnd, double initS) {

        intervalHelper(list, this.root, this.bounds,
                new Rectangle2D.Double(xStart - initS, yStart - initS, xEnd - xStart + 2 * initS, yEnd - yStart + 2 * initS));

        // an empty tree would never yield a result, so only widen the search when there is something to find
        if (list.isEmpty() && this.root != null) {
            findNearestHelper(list, xStart - initS, xEnd + initS, yStart - initS, yEnd + initS, initS + initS);
        }
    }

    /**
     * Returns the subtree that replaces node. xBin and yBin here are this entry's remaining
     * digits, not the shared fields, and depth counts levels from the root. An empty slot becomes
     * a leaf if the MAX_DEPTH check passes; an occupied slot reached with no digits left is
     * reported as an existing node.
     */
    private QuadNode insertHelper(QuadNode node, T data, Point2D coord, String xBin,
                                         String yBin, int depth) throws Exception {

        if (node == null) {
            if (!this.checkDepth(depth)) {
                throw new Exception("Out of depth limit");
            }
            return new QuadLeaf(data, coord, xBin, yBin);
        } else if (xBin.length() == 0 || yBin.length() == 0) {
            throw new Exception("Node with [ " + coord.getX() + ", " + coord.getY() + " ] coords already exist");
        }

        // The entry being inserted goes first, so during a split the new item is placed before the
        // old one.
        ArrayList<BufferNode<T>> buffer = new ArrayList<>();
        buffer.add(new BufferNode<>(coord, data, xBin, yBin));

        // Splitting a leaf: the old leaf joins the buffer, routed by its own coordinates' digits at
        // this depth, and the node becomes inner. Both entries are then re-inserted by their next
        // digits, and they go deeper while those digits agree.
        if (isLeaf(node)) {
            QuadLeaf leaf = (QuadLeaf)node;
            this.setBounds(leaf.coord);
            // setBounds overwrites the shared digit fields here, which is why the new entry
            // carries its own digits. substring(depth) skips the digits already consumed above
            // this node; at depth 2, "0110…" becomes "10…".
            buffer.add(new BufferNode<>(leaf.coord, leaf.data, this.xBin.substring(depth), this.yBin.substring(depth)));
            node = new QuadIntern();
        }

        QuadIntern iNode = (QuadIntern)node;

        // If both entries land in the same quadrant, the second call finds the first entry's fresh
        // leaf and splits again one level lower.
        for (BufferNode<T> actual : buffer) {
            switch (this.chooseQuadrant(actual.getxBin(), actual.getyBin())) {
                case NW:
                    actual.updateCoordinates();
                    iNode.NW = this.insertHelper(iNode.NW, actual.getData(), actual.getCoord(), actual.getxBin(), actual.getyBin(), depth + 1);
                    break;
                case NE:
                    actual.updateCoordinates();
                    iNode.NE = this.insertHelper(iNode.NE, actual.getData(), actual.getCoord(), actual.getxBin(), actual.getyBin(), depth + 1);
                    break;
                case SW:
                    actual.updateCoordinates();
                    iNode.SW = this.insertHelper(iNode.SW, actual.getData(), actual.getCoord(), actual.getxBin(), actual.getyBin(), depth + 1);
                    break;
                case SE:
                    actual.updateCoordinates();
                    iNode.SE = this.insertHelper(iNode.SE, actual.getData(), actual.getCoord(), actual.getxBin(), actual.getyBin(), depth + 1);
                    break;
            }
        }
        return node;
    }

    /**
     * actualPrefix is this line's branch label, such as "├─NE ". An inner node prints its label
     * alone, then its children in the order NE, NW, SE, SW, with SW drawn as the last branch.
     */
    private void saveHelper(QuadNode node, PrintWriter file, String actualPrefix) {

        // Empty child slots print as "null" lines, while an empty tree prints nothing.
        if (node == null && this.root != null) {
            file.println(this.prefix + actualPrefix + "null");
            return;
        }
        if (node == null) {
            return;
        }

        if (isLeaf(node)) {
            file.println(this.prefix + actualPrefix + ((QuadLeaf)node).data);
            file.flush();
        }

        if (isIntern(node)) {
            QuadIntern iNode = (QuadIntern)node;
            file.println(this.prefix + actualPrefix);
            // Children under a "├" branch need a continuing vertical bar, children under the final
            // "└" branch need only spaces, and the Root line adds nothing.
            if (actualPrefix.startsWith("├")) {
                this.prefix = this.prefix + "│ ";
            } else if (actualPrefix.startsWith("└")){
                this.prefix = this.prefix + "  ";
            }
            file.flush();
            this.saveHelper(iNode.NE, file, "├─NE ");
            this.saveHelper(iNode.NW, file, "├─NW ");
            this.saveHelper(iNode.SE, file, "├─SE ");
            this.saveHelper(iNode.SW, file, "└─SW ");
            // Removes the two characters added above so that siblings print at their own
            // indentation.
            if (this.prefix.length() > 0) {
                this.prefix = this.prefix.substring(0, this.prefix.length() - 2);
            }
        }
    }

    /**
     * Follows the shared digit fields one pair per level. A null slot or a non-matching leaf sets
     * isEmpty, so no parent collapses and the count stays the same. A matching leaf stores its
     * data in toRemove and is replaced by null.
     */
    private QuadNode deleteHelper(QuadNode node, Point2D coord) {

        if (node == null) {
            this.isEmpty = true;
            return null;
        } else if (this.isLeaf(node) && !((QuadLeaf)node).equals(coord)) {
            this.isEmpty = true;
            return node;
        } else if (this.isLeaf(node)) {
            this.toRemove = ((QuadLeaf)node).data;
            return null;
        }

        QuadIntern iNode = (QuadIntern)node;

        switch (this.chooseQuadrant(this.xBin, this.yBin)) {
            case NE:
                this.updateCoordinates();
                iNode.NE = this.deleteHelper(iNode.NE, coord);
                break;
            case NW:
                this.updateCoordinates();
                iNode.NW = this.deleteHelper(iNode.NW, coord);
                break;
            case SE:
                this.updateCoordinates();
                iNode.SE = this.deleteHelper(iNode.SE, coord);
                break;
            case SW:
                this.updateCoordinates();
                iNode.SW = this.deleteHelper(iNode.SW, coord);
                break;
        }

        // Collapses only after a successful removal, when this node has at most one leaf and no
        // inner child. With leaves A in NE and B in SW, removing B leaves A alone; moveUpside
        // hands A to the parent, which repeats the same test.
        if (this.isEmpty || iNode.numberOfLeaf() > 1 || iNode.numberOfIntern() != 0) {
            return iNode;
        }

        return this.moveUpside(iNode);
    }

    /**
     * Walks the same digit path as insert; a leaf that does not match falls through to null
     * without any other branch being checked.
     */
    private T findHelper(QuadNode node, Point2D coord) {

        if (node == null) {
            return null;
        } else if (isLeaf(node)) {
            if (((QuadLeaf)node).equals(coord))
                return ((QuadLeaf)node).data;
        } else {
            QuadIntern iNode = (QuadIntern)node;

            switch (this.chooseQuadrant(this.xBin, this.yBin)) {
                case NE:
                    this.updateCoordinates();
                    return this.findHelper(iNode.NE, coord);
                case NW:
                    this.updateCoordinates();
                    return this.findHelper(iNode.NW, coord);
                case SE:
                    this.updateCoordinates();
                    return this.findHelper(iNode.SE, coord);
                case SW:
                    this.updateCoordinates();
                    return this.findHelper(iNode.SW, coord);
            }
        }
        return null;
    }

    /**
     * area is node's cell: bounds at the root, then halved at its centre for each quadrant.
     * Branches are entered only when their cell intersects rec, and Rectangle2D.intersects needs
     * an overlap of positive area, so a zero-size rec finds nothing.
     */
    private void intervalHelper(List list, QuadNode node, Rectangle2D area, Rectangle2D rec) {

        if (node == null) {
            return;
        }

        if (isLeaf(node)) {
            QuadLeaf lPrvek = (QuadLeaf)node;
            if (rec.intersects(area)) {
                list.add(new Pair<>(lPrvek.data, lPrvek.coord));
            }
        } else {
            QuadIntern iPrvek = (QuadIntern)node;
            // Cells above the centre are north and cells right of it are east, matching the digit
            // meanings in chooseQuadrant.
            double xHalf = area.getCenterX();
            double yHalf = area.getCenterY();
            Rectangle2D ne, nw, se, sw;

            ne = new Rectangle2D.Double(xHalf, yHalf, area.getMaxX() - xHalf, area.getMaxY() - yHalf);
            nw = new Rectangle2D.Double(area.getMinX(), yHalf, xHalf - area.getMinX(), area.getMaxY() - yHalf);
            se = new Rectangle2D.Double(xHalf, area.getMinY(), area.getMaxX() - xHalf, yHalf - area.getMinY());
            sw = new Rectangle2D.Double(area.getMinX(), area.getMinY(), xHalf - area.getMinX(), area.getMaxY() - yHalf);

            if (ne.intersects(rec))
                this.intervalHelper(list, iPrvek.NE, ne, rec);
            if (nw.intersects(rec))
                this.intervalHelper(list, iPrvek.NW, nw, rec);
            if (se.intersects(rec))
                this.intervalHelper(list, iPrvek.SE, se, rec);
            if (sw.intersects(rec))
                this.intervalHelper(list, iPrvek.SW, sw, rec);
        }
    }

    private double divideQuadrant(double x, double y) {
        return  (x + y) / 2;
    }

    /**
     * The x digit picks west (0) or east (1) and the y digit picks south (0) or north (1), so the
     * quadrants match the cells that intervalHelper searches. Any
     * other character gives null, which makes the callers' switch throw NullPointerException.
     */
    private EnumQuadrant chooseQuadrant(String xBin, String yBin) {

        // Only the first digit of each string is read; callers drop it afterwards. For x "1…" and
        // y "0…" the code is "10", which gives SE.
        char cxBin = xBin.charAt(0);
        char cyBin = yBin.charAt(0);
        String code = ""+cxBin+cyBin;

        if (code.equals("01"))
            return EnumQuadrant.NW;
        else if (code.equals("11"))
            return EnumQuadrant.NE;
        else if (code.equals("00"))
            return EnumQuadrant.SW;
        else if (code.equals("10"))
            return EnumQuadrant.SE;
        return null;
    }

    /**
     * The recorded depth is raised even when the limit is exceeded; only a depth above MAX_DEPTH
     * fails, so a leaf may sit at level 20 but not at 21.
     */
    private boolean checkDepth(int depth) throws Exception {

        if (this.depth < depth) {
            this.depth = depth;
            if (this.depth > MAX_DEPTH) {
                return false;
            }
        }
        return true;
    }

    private boolean isLeaf(QuadNode node) {
        return node.getClass().equals(QuadLeaf.class);
    }

    private boolean isIntern(QuadNode node) {
        return node.getClass().equals(QuadIntern.class);
    }

    /**
     * Keeps the text after the dot in each converter result and right-pads it with '0' characters
     * to MAX_DEPTH. For "0.101" the digits become "101" followed by seventeen zeros; longer digit
     * strings are kept whole.
     */
    private void checkBinary() {
        String[] s = this.xBin.split("\\.");
        String[] s2 = this.yBin.split("\\.");

        this.xBin = s[1];
        this.yBin = s2[1];

        if (this.xBin.length() < MAX_DEPTH) {
            String tmp = "";
            for (int i = 0; i < MAX_DEPTH - this.xBin.length(); i++) tmp += 0;
            this.xBin = this.xBin + tmp;
        }
        if (this.yBin.length() < MAX_DEPTH) {
            String tmp = "";
            for (int i = 0; i < MAX_DEPTH - this.yBin.length(); i++) tmp += 0;
            this.yBin = this.yBin + tmp;
        }
    }

    /**
     * Scales the position within the range to [0, 1). For example, x = 3 with xMin = 1 and
     * xMax = 5 passes 0.5 to the converter.
     */
    private void setBounds(Point2D coord) {

        this.xBin = DoubleToBinarConverter.toBinary((coord.getX() - this.xMin) / (this.xMax - this.xMin), MAX_DEPTH);
        this.yBin = DoubleToBinarConverter.toBinary((coord.getY() - this.yMin) / (this.yMax - this.yMin), MAX_DEPTH);
        this.checkBinary();
    }

    /**
     * Moves the shared path one level down; each walking helper calls it once per level, after
     * chooseQuadrant.
     */
    private void updateCoordinates() {
        this.xBin = this.xBin.substring(1);
        this.yBin = this.yBin.substring(1);
    }

    /**
     * Returns the only remaining child, checked in the order NE, NW, SW, SE. When all four are
     * empty it returns null, which removes this inner node from its parent.
     */
    private QuadNode moveUpside(QuadIntern iNode) {

        if (iNode.NE != null) {
            return iNode.NE;
        } else if (iNode.NW != null) {
            return iNode.NW;
        } else if (iNode.SW != null) {
            return iNode.SW;
        }

        return iNode.SE;
    }
}
