package unnamed;

// Bounding sphere of a node and everything below it, in world space
public final class EventList
{
	public int x, y, z;
	public int radius;


	public final void reset(int x, int y, int z, int radius)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
	}


	// Grows this sphere so that it also holds the other one
	public final void merge(EventList other)
	{
		long dx = other.x - this.x;
		long dy = other.y - this.y;
		long dz = other.z - this.z;
		int dist = (int)MathUtil.sqrt(dx * dx + dy * dy + dz * dz);
		// This sphere already holds the other one.
		if (dist + other.radius <= this.radius)
			return;
		// Together these two tests cover dist 0, so the divisions below never divide by 0.
		if (dist + this.radius <= other.radius)
		{
			reset(other.x, other.y, other.z, other.radius);
			return;
		}
		// The +1 rounds up so the new radius never falls short: dist 10, radii 3 and 4 give 9.
		int grown = (dist + this.radius + other.radius + 1) >> 1;
		// The centre moves toward the other sphere by the growth of the radius
		this.x += (int)(dx * (grown - this.radius) / dist);
		this.y += (int)(dy * (grown - this.radius) / dist);
		this.z += (int)(dz * (grown - this.radius) / dist);
		this.radius = grown;
	}
}
