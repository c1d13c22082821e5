package jp.go.pelvevo.appli;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * JPKIFocusTraversalPolicy<BR><BR>
 * 指定されたコンポーネント配列の順序でフォーカスを移動します。<BR>
 */
class JPKIFocusTraversalPolicy extends FocusTraversalPolicy{
	/**
     * ロクファイル定義
     */
    private Logger log =
        JPKILog.getLogger("XJUZserviceap");

	private Component order[];
	private List list;

    /**
     * JPKIFocusTraversalPolicyコンストラクター<BR><BR>
     * 
     * @param order コンポーネントリスト
     */
    public JPKIFocusTraversalPolicy(Component order[])
    {
        log.info("JPKIFocusTraversalPolicy(Component[]) Start");
        this.order = order;
        // The list is a view of the same array, so indexOf and the order array always agree.
        this.list = Arrays.asList(order);
    }

    /**
     * getFirstComponent<BR><BR>
     * 第一コンポーネントを取得します。
     * 
     * @param container コンテナ
     * @return Component
     */
    public Component getFirstComponent(Container container) 
    {
        log.info("getFirstComponent(Container) Start");
        // The array must hold at least one component, or this throws.
        return(order[0]);
    }
    
    /**
     * getLastComponent<BR><BR>
     * 最後コンポーネントを取得します。
     * 
     * @param container コンテナ
     * @return Component
     */
    public Component getLastComponent(Container container) 
    {
        log.info("getLastComponent(Container) Start");
        return(order[(order.length - 1)]);
    }

    /**
     * getComponentAfter<BR><BR>
     * コンポーネントを連続にて取得します。
     * 
     * @param container  コンテナ
     * @param component　コンポーネント
     * @return Component
     */
    public Component getComponentAfter(Container container, Component component) 
    {
        log.info("getComponentAfter(Container, Component) Start");
        // A component not in the array gives -1, so the next one is the first component: (-1+1)%n
        // = 0.
        int idx = list.indexOf(component);
        return(order[(idx + 1) % order.length]);
    }

    /**
     * getComponentBefore<BR><BR>
     * コンポーネントを逆順序にて取得します。
     * 
     * @param container  コンテナ
     * @param component　コンポーネント
     * @return Component
     */
    public Component getComponentBefore(Container container, Component component) 
    {
        log.info("getComponentBefore(Container, Component) Start");
        int idx = list.indexOf(component);
        // Adding length keeps the index from going negative: with 3 items, before index 0 is
        // (0-1+3)%3 = 2, the last. A component not found (-1) gives (-2+n)%n, the second from the
        // end.
        return(order[(idx - 1 + order.length) % order.length ]);
    }

    /**
     * getDefaultComponent<BR><BR>
     * デフォルトコンポーネントを取得します。
     * 
     * @param container  コンテナ
     * @return Component
     */
    public Component getDefaultComponent(Container container) 
    {
        log.info("getDefaultComponent(Container) Start");
        return(order[0]);
    }
}
