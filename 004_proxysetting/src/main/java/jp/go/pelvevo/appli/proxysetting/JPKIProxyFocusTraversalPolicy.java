/*
 * Fixes the keyboard focus order to the component array given to the constructor, wrapping from
 * the last component to the first and back. The array is kept as given and is also viewed as a
 * List, so that indexOf can find the current component. The focusCycleRoot argument is ignored by
 * every method. The first and default components are both the array's first element.
 */
package jp.go.pelvevo.appli.proxysetting;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class JPKIProxyFocusTraversalPolicy extends FocusTraversalPolicy {

    /**
     * Uses the same name as the other classes, so JPKILog returns the one shared cached logger.
     */
    private static Logger log = JPKILog.getLogger("XJUZproxysetting");

    private List list;
    private Component[] order;

    //================================================================================
    /**
     * コンストラクタ
     * @param com 順番
     */
    public JPKIProxyFocusTraversalPolicy(Component[] com) {
        log.info("**** JPKIProxyFocusTraversalPolicy(Component[] com) START");

        this.order = com;
        // Arrays.asList wraps the same array without copying, so order and list always agree, and
        // a later change to the caller's array affects both.
        this.list = Arrays.asList(com);

        log.info("**** JPKIProxyFocusTraversalPolicy(Component[] com) END");
    }

    //================================================================================
    /**
     * 先頭コンポーネント
     */
    public Component getFirstComponent(Container focusCycleRoot) {
        log.info("**** getFirstComponent(Container focusCycleRoot) START");
        // The array needs at least one component; an empty array makes this throw
        // ArrayIndexOutOfBoundsException.
        return order[0];
    }

    //================================================================================
    /**
     * 最後コンポーネント
     */
    public Component getLastComponent(Container focusCycleRoot) {
        log.info("**** getLastComponent(Container focusCycleRoot) START");
        return order[order.length - 1];
    }

    //================================================================================
    /**
     * コンポーネント後
     */
    public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        log.info("**** getComponentAfter(Container focusCycleRoot, Component aComponent) START");

        // With three components, index 2 gives (2+1)%3 = 0, wrapping to the first. A component
        // that is not in the array gives indexOf -1, so focus goes to index 0.
        int idx = (list.indexOf(aComponent) + 1) % order.length;

        log.info("**** getComponentAfter(Container focusCycleRoot, Component aComponent) END");
        return order[idx];
    }

    //================================================================================
    /**
     * コンポーネント前
     */
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        log.info("**** getComponentBefore(Container focusCycleRoot, Component aComponent) START");

        // Adding order.length keeps the dividend non-negative: with three components, index 0
        // gives (0-1+3)%3 = 2, the last one. A component that is not in the array gives (-1-1+3)%3
        // = 1, the second.
        int idx = (list.indexOf(aComponent) - 1 + order.length) % order.length;

        log.info("**** getComponentBefore(Container focusCycleRoot, Component aComponent) END");
        return order[idx];
    }

    //================================================================================
    /**
     * デフォルトコンポーネント
     */
    public Component getDefaultComponent(Container focusCycleRoot) {
        log.info("**** getDefaultComponent(Container focusCycleRoot) START");
        return order[0];
    }

}
