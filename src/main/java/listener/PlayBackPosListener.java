package listener;

/** A row picked by its position: a replay segment in PlayBackDialog, a service entry in CustomServiceAdapter. */
public interface PlayBackPosListener {
    void onSelected(int position);
}
