package app.binding;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the top and bottom lists with their Groups. Only these four views are kept as fields.
 */
public final class NestedListBinding {

    public final RecyclerView topRecyclerView;

    public final RecyclerView bottomRecyclerView;

    public final Group topGroup;

    public final Group bottomGroup;

    public NestedListBinding(
            NestedScrollView root,
            RecyclerView topRecyclerView,
            RecyclerView bottomRecyclerView,
            Group topGroup,
            Group bottomGroup) {
        this.topRecyclerView = topRecyclerView;
        this.bottomRecyclerView = bottomRecyclerView;
        this.topGroup = topGroup;
        this.bottomGroup = bottomGroup;
    }
}
