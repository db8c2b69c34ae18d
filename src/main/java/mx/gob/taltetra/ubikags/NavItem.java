package mx.gob.taltetra.ubikags;

/**
 * Elemento del navigation drawer.
 */
public interface NavItem {
    /**
     * View type used by NavDrawerAdapter: 0 section, 1 unchanged view, 2 image. It must be below
     * 3.
     */
    int getType();

    int getId();

    /**
     * Decides whether the drawer row can be selected.
     */
    boolean isEnabled();
}
