/*
 * Runs a fixed pool of projectiles that leave trails. Each call to emit fires one projectile from
 * a source entity into the next slot in a ring. The projectile starts opposite the source's
 * direction and lives for delay time units. advance moves the live projectiles, can bend them
 * toward target, records trail points, damages colliders they reach and fires the impact emitter
 * at the hit point. flush then draws the projectiles, their trails and the impact effect.
 * Positions hold x and z relative to the Camera2 offsets and y unchanged. scratchVector is
 * allocated only in create, and the steering step uses it.
 */
package unnamed;

public final class TrailEmitter extends ParticleEmitter
{
  public Entity target;
  private Trail[] trails;
  /**
   * Steering countdown, separate from the inherited emit cooldown; advance lowers it and emit sets
   * it to 500 only after it has gone negative.
   */
  private long cooldown;

  private static Vector3D scratchVector;

  public TrailEmitter(int capacity, int gainValue, int delayValue, int damageValue, int cooldownValue, Entity2 sprite, Collector collector, Emitter impact)
  {
    super(capacity, gainValue, delayValue, damageValue, cooldownValue, sprite, collector, impact);

    // One trail per particle slot, indexed by particle (slot / 3).
    trails = new Trail[capacity];
    for (int i = 0; i < trails.length; i++)
    {
      trails[i] = new Trail();
    }
  }

  public static final TrailEmitter create(int capacity, int gainValue, int delayValue, int damageValue, int cooldownValue, int spriteSize, Collector collector, Emitter impact)
  {
    // Sprite mode 1 later binds per-particle sprites; the capacity passed here sizes the tile set
    // to the pool.
    Entity2 sprite = Entity2.createTile(128, 0, 0, 47, 47, spriteSize, capacity, (byte) 2);
    sprite.order = 2;
    sprite.bind(ResourceRegistry.getResource(2));

    if (scratchVector == null)
      scratchVector = new Vector3D();

    return new TrailEmitter(capacity, gainValue, delayValue, damageValue, cooldownValue, sprite, collector, impact);
  }

  public final void reset()
  {
    super.reset();
    for (int i = 0; i < trails.length; i++) trails[i].clearTrail();
  }

  public final void advance(int time)
  {
    cooldown -= time;

    if (active)
    {
      // Per-frame step scale in 12-bit fixed point, e.g. gain 4096 and time 16 give 16, so a
      // velocity component of 4096 moves 16 units.
      int vel = (gain * time) >> 12;
      // i walks coordinate triples and j is that particle's index, recomputed after each step.
      for (int i = 0, j = 0; i < positions.length; i += 3, j = i / 3)
      {
        if (lives[j] > 0)
        {
          lives[j] -= time;
          if (target == null)
          {
            this.positions[i] += (velocities[i] * vel) >> 12;
            this.positions[i+1] += (velocities[i+1] * vel) >> 12;
            this.positions[i+2] += (velocities[i+2] * vel) >> 12;
          }
          else
          {
            this.positions[i] += (velocities[i] * vel) >> 12;
            this.positions[i+1] += (velocities[i+1] * vel) >> 12;
            this.positions[i+2] += (velocities[i+2] * vel) >> 12;

            // Steering runs every frame while the countdown is at or below zero, not once per
            // expiry.
            if (cooldown <= 0)
            {
              // steer toward the target: blend a quarter of the target direction with three quarters of the current one
              scratchVector.set(target.sizeB() + -(int)(this.positions[i] + Camera2.offsetX), -(int)this.positions[i+1] + target.positionY(), target.positionZ() + -(int)(this.positions[i+2] + Camera2.offsetZ));

              scratchVector.normalizeSelf();

              scratchVector.x = ((((scratchVector.x * 1024) >> 12) + ((velocities[i] *3072) >> 12)));
              scratchVector.y = ((((scratchVector.y * 1024) >> 12) + ((velocities[i+1] *3072) >> 12)));
              scratchVector.z = (((((scratchVector.z * 1024) >> 12) + ((velocities[i+2] *3072) >> 12))));

              scratchVector.normalizeSelf();

              velocities[i] = scratchVector.x;
              velocities[i+1] = scratchVector.y;
              velocities[i+2] = scratchVector.z;
            }
          }

          // The stored point is camera-relative like the position.
          trails[i/3].addPoint(this.positions[i], this.positions[i+1], this.positions[i+2]);
        }
        else
        {
          // Dead slots are parked out of range so collision tests and drawing ignore them.
          this.positions[i] = Integer.MAX_VALUE;
          this.positions[i+1] = Integer.MAX_VALUE;
          this.positions[i+2] = Integer.MAX_VALUE;
        }
      }

      timer -= time;

      // When the emit timer runs out the whole volley ends, and the first slot's position becomes
      // the impact point.
      if (timer < 0 && active)
      {
        active = false;

        // A particle that has hit or died is parked already and has no place for the effect.
        if (emitter != null && this.positions[0] != Integer.MAX_VALUE)
        {
          hitX = this.positions[0];
          hitY = this.positions[1];
          hitZ = this.positions[2];

          this.emitter.getEntity().setPosition((int)(this.hitX + Camera2.offsetX), (int)this.hitY, (int)(this.hitZ + Camera2.offsetZ));
          this.emitter.trigger();
        }

        // Moves every coordinate far away so nothing left over can collide.
        for (int i = 0; i < positions.length; i++)
          positions[i] = Short.MAX_VALUE;
      }

      if (targets != null && !targets.isEmpty())
      {
        for (int i = 0; i < targets.children.length; i++)
        {
          Collider collider = targets.children[i];

          for (int j = 0, k = 0; j < positions.length; j += 3, k = j / 3)
          {
            // Skips dead or already-hit particles, so one particle damages at most one collider
            // per frame.
            if (lives[k] <= 0)
              continue;

            if (collider.isInRange(positions[j], positions[j+1], positions[j+2]))
            {
              collider.applyDamage(-this.damage);
              // A negative life makes the next advance park this slot.
              lives[k] = -1;

              if (emitter != null)
              {
                hitX = this.positions[j];
                hitY = this.positions[j+1];
                hitZ = this.positions[j+2];

                this.emitter.getEntity().setPosition((int)(this.hitX + Camera2.offsetX), (int)this.hitY, (int)(this.hitZ + Camera2.offsetZ));
                this.emitter.trigger();
              }
            }
          }
        }
      }
    }

    // Emit cooldown, checked by emit before it fires again.
    if (super.cooldown > 0)
      super.cooldown -= time;

    if (this.emitter != null && this.emitter.isRunning())
    {
      // Re-applies the camera offset each frame so the impact effect stays at its world point
      // while the camera moves.
      this.emitter.getEntity().setPosition((int)(this.hitX + Camera2.offsetX), (int)this.hitY, (int)(this.hitZ + Camera2.offsetZ));
      this.emitter.update(time);
    }
  }

  public final void emit(Entity source)
  {
    if (super.cooldown <= 0)
    {
      int dx = source.sizeB() - Camera2.getCameraX();
      dx = dx < 0 ? -dx : dx;
      int dz = source.positionZ() - Camera2.getCameraZ();
      dz = dz < 0 ? -dz : dz;

      // Sources more than 7000 units from the camera on x or z emit nothing, and the emit cooldown
      // is not reset.
      if (dx > 7000 || dz > 7000)
        return;

      this.active = true;
      this.timer = delay;
      this.positions[cursor] = source.sizeB() - Camera2.offsetX;
      this.velocities[cursor] = -source.directionX();
      this.positions[cursor+1] = source.positionY();
      this.velocities[cursor+1] = -source.directionY();
      this.positions[cursor+2] = source.positionZ() - Camera2.offsetZ;
      this.velocities[cursor+2] = -source.directionZ();

      if (this.spriteMode == 1)
      {
        this.sprites[cursor/3].bind(source.transformB);
      }

      // Particle lifetime equals the volley timer, so both expire together unless a hit ends the
      // particle first.
      this.lives[cursor/3] = delay;
      this.trails[cursor/3].clearTrail();

      cursor += 3;

      // Wraps the cursor so the oldest slot is reused once all are in flight.
      cursor = cursor == positions.length? 0: cursor;

      super.cooldown = cooldownReset;
    }

    if (this.cooldown < 0)
    {
      this.cooldown = 500;
    }
  }

  public final void flush()
  {
    if (active)
    {
      switch (spriteMode)
      {
        case 1:
          for (int i = 0; i < positions.length; i += 3)
          {
            sprites[i/3].setPosition((int)(positions[i] + Camera2.offsetX), (int)positions[i+1], (int)(positions[i+2] + Camera2.offsetZ));
            canvas.draw(sprites[i/3]);
          }
          break;

        case 0:
          // Mode 0 draws the whole pool as one mesh whose vertex array is filled with world
          // positions.
          int[] primitives = ((Effect3DMesh)sprite).primitives;
          for (int i = 0; i < positions.length; i += 3)
          {
            primitives[i] = (int)(positions[i] + Camera2.offsetX);
            primitives[i+1] = (int)positions[i + 1];
            primitives[i+2] = (int)(positions[i+2] + Camera2.offsetZ);
          }

          canvas.draw(sprite);
          break;
      }
    }

    // Trails are drawn even after the volley ends, so they remain visible until cleared.
    for (int i = 0; i < trails.length; i++)
      trails[i].render();

    if (this.emitter != null && this.emitter.isRunning())
      canvas.draw(this.emitter.getEntity());
  }

  public final void release()
  {
    super.release();

    // The null test lets a second release call pass without touching trails.
    for (int i = 0; this.trails != null && i < this.trails.length; i++)
    {
      this.trails[i].release();
      this.trails[i] = null;
    }
    this.trails = null;
  }
}
