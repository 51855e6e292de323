package unnamed;

// Queued action that reports its id back to the target menu when fired
public final class PendingCallback
implements Action
{

private Menu target;
private int id;


public PendingCallback (Menu target2, int id2)
{
	
	this.target = target2;
	this.id = id2;
}


/**
 * Always ready, so it fires on the first check.
 */
public final boolean isEnabled()
{
	return true;
}

public final void execute()
{
	// A null target makes fire() a no-op.
	if (this.target != null)
	{
		this.target.setCurrent(this.id);
	}
}

}
