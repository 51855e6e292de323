/*
 * Particle emitter that switches between on and off periods of random length. emit passes nodes to
 * the parent only while on. advance counts down the current period and draws a new length when the
 * period ends.
 */
package unnamed;

import java.util.Random;

// SpriteEntity that emits particles in random intervals
public final class RandomTimerSprite
extends ParticleEmitter
{
	
	private int countdown;
	private int pauseTimer;
	private int minOn;
	private int maxOn;
	private int minOff;
	private int maxOff;
	/**
	 * Shared by all instances and created by the first constructor.
	 */
	private static Random random;
	private boolean active2;
	
	
	
	public RandomTimerSprite(int capacity, int gainValue, int delayValue, int damageValue, int cooldownValue, 
			int minOn, int maxOn, int minOff, int maxOff, 
			Entity2 mesh, Collector collector, Emitter impact)
	{
		super(capacity, gainValue, delayValue, damageValue, cooldownValue, mesh, collector, impact);
		
		this.minOn = minOn;
		this.maxOn = maxOn;
		this.minOff = minOff;
		this.maxOff = maxOff;
		
		if (RandomTimerSprite.random == null)
			RandomTimerSprite.random = new Random();
		
		// Gives a value in [minOn, maxOn): for 100 and 300 that is 100 to 299. Random.nextInt
		// throws IllegalArgumentException unless maxOn > minOn, and the same holds for minOff and
		// maxOff.
		this.countdown = RandomTimerSprite.random.nextInt(maxOn - minOn) + minOn;
		this.pauseTimer = RandomTimerSprite.random.nextInt(maxOff - minOff) + minOff;
		this.active2 = true;
	}
	
	
	
	public final void emit(Entity node)
	{
		if (active2 == false)
			return;

		super.emit(node);
	}
	
	
	
	
	public final void advance(int elapsed)
	{
		super.advance(elapsed);
		
		if (active2)
		{
			this.countdown -= elapsed;
			if (this.countdown <= 0)
			{
				this.countdown = RandomTimerSprite.random.nextInt(maxOn - minOn) + minOn;
				active2 = false;
				// On each switch the expired timer is redrawn, and any amount it went past zero is
				// dropped.
				return;
			}
		}
		else
		{
			this.pauseTimer -= elapsed;
			if (this.pauseTimer <= 0)
			{
				this.pauseTimer = RandomTimerSprite.random.nextInt(maxOff - minOff) + minOff;
				active2 = true;
			}			
		}
	}
	
	
	
	
	public final void release()
	{
		super.release();
	}
	
}
