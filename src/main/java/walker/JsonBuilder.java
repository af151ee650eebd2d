package walker;

/**
 * Makes the walker for one pass over the view tree.
 */
public class JsonBuilder {

    /**
     * TreeWalker holds no fields, so nothing carries over from one pass to the next.
     */
    public TreeWalker createWalker() {
        return new TreeWalker();
    }
}
