package com.im.hiss.util;

/**
 * dialog的动画 不在这里实现这个功能
 */
public class DiaogAnimChoose {

}
