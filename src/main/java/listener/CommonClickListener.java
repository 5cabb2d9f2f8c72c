package listener;

/** A reading plan tapped in ReadingPlanAdapter: the plan's id and its row. */
public interface CommonClickListener {
    void onPlanClick(int id, int position);
}
