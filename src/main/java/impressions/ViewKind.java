package impressions;

/**
 * How a view relates to the ad hierarchy during one walk.
 */
public enum ViewKind {
    PARENT_VIEW,        // main ad view, first view to weave tree from
    OBSTRUCTION_VIEW,   // part of view tree which is connected to PARENT_VIEW
    UNDERLYING_VIEW,    // part of view tree which isn't connected to PARENT_VIEW
}
