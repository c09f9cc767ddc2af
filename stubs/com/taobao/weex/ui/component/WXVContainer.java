// Stands in for the uni-app/Weex runtime's WXVContainer: the parent component of a component (a type only here).
package com.taobao.weex.ui.component;

public class WXVContainer {
}
