package com.zalnotra.ui.holder;

/** Where a video tile is: in its place (defult), in the split screen, dragged (Move), or taken away. */
public enum VideoState {
    defult,
    SplitScreen,
    Move,
    remove
}
