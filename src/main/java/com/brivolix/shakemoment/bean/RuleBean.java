/*
 * Holds a result code and one rule text, each with plain accessors. RULE_LIST names no field in
 * this class; only RULE_INFORMATION matches a field.
 */
package com.brivolix.shakemoment.bean;

public class RuleBean {
    public static final String RULE_LIST = "rule_list";
    public static final String RULE_INFORMATION = "rule_information";

    private int result;
    private String rule_information;

    public String getRule_information() {
        return rule_information;
    }

    public void setRule_information(String rule_information) {
        this.rule_information = rule_information;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
