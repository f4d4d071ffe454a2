package mstar;

/**
 * RobotAction represents an action to take when a particular chat event occurs,
 * paired with the response to it.
 *
 */
public class RobotAction {

    String action = null;
    String response = null;

    /**
     * Presets only the action; the response stays null.
     */
    public RobotAction() 
    {
        setAction("DEFAULT");
    }

    /**
     * The action stays null in this constructor.
     */
    public RobotAction(String response) 
    {
        setResponse(response);
    }

    public RobotAction(String action, String response)
    {
        setAction(action);
        setResponse(response);
    }

    public String getAction()
    {
        return action;
    }

    public String getResponse() 
    {
        return response;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setResponse(String response)
    {
        this.response = response;
    }

    /**
     * Matches DEFAULT in any letter case. The action must be non-null here.
     */
    public boolean shouldUseDefaultAction()
    {
        return getAction().toLowerCase().equals("default");
    }
}
