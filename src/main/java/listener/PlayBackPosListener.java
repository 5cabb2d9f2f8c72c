package listener;

/** A row of a list was chosen (replay segment, customer-service contact): its position. */
public interface PlayBackPosListener {
    void onSelected(int position);
}
