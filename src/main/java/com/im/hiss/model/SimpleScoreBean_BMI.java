/*
 * Score record for the BMI item that adds weight and height to the fields inherited from
 * SimpleScoreBean.
 */
package com.im.hiss.model;

/**
 * 体重指数(BMI)这一项的成绩，另带体重(千克)和身高(米)
 */
public class SimpleScoreBean_BMI extends SimpleScoreBean {

    /**
     * Both values stay 0.0 until a setter runs, and nothing here checks their sign or range.
     */
    private double weight;
    private double height;

    public SimpleScoreBean_BMI() {
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
