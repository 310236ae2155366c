/*
 * Pairs a StatisticsCommitBean with an integer state; StatisticsDBManager writes the commit bean's
 * counters and this state into one row of the statistic table and reads rows back into this shape.
 */
package com.zenritro.statistics.bean;

public class StatisticsBean
{
    private StatisticsCommitBean commitBean;
    
    /**
     * In StatisticsDBManager, 1 is set when new counters are merged into an existing row, and 0
     * when a page's counters are cleared.
     */
    private int state;
    
    public StatisticsBean(StatisticsCommitBean commitBean, int state)
    {
        super();
        this.commitBean = commitBean;
        this.state = state;
    }
    
    /**
     * Leaves commitBean null; queryOne can return a bean in this state when no row matches.
     */
    public StatisticsBean()
    {
        super();
    }
    
    public StatisticsCommitBean getCommitBean()
    {
        return commitBean;
    }
    
    public void setCommitBean(StatisticsCommitBean commitBean)
    {
        this.commitBean = commitBean;
    }
    
    public int getState()
    {
        return state;
    }
    
    public void setState(int state)
    {
        this.state = state;
    }
    
    @Override
    public String toString()
    {
        return "StatisticsBean [commitBean=" + commitBean + ", state=" + state + "]";
    }
}
