package resources;

import com.caldario.epaper.R;

/**
 * The attributes of the journal's brush shapes (Circle, Square): the generated R's styleable
 * "graph" and its indexes.
 */
public final class WorkModePopup {
    public static final int[] graph = R.styleable.graph;
    public static final int graph_radius = R.styleable.graph_radius;
    public static final int graph_colors = R.styleable.graph_colors;
    public static final int graph_checked = R.styleable.graph_checked;
}
