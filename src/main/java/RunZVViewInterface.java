/**
 * Callback through which the panel hands a .zvd link to its owner.
 */
interface RunZVViewInterface{
    public void callRunZVView(String u);  // ZVD-link
}
