/*
 * Pools a fixed number of particles. emit() or emitSimple() launch them from an entity, advance()
 * moves them, ages them and tests them against target colliders each tick, and flush() hands them
 * to the collector for drawing. Positions, velocities and lives are parallel arrays indexed by
 * slot, and a ring cursor chooses which slot the next spawn overwrites. Positions are stored with
 * Camera2.offsetX and offsetZ subtracted and get them added back whenever they are drawn or
 * reported. A hit damages the collider, retires the particle, and moves and triggers the optional
 * impact emitter; hit and spawn counts feed getAccuracy().
 */
package unnamed;

/**
 * Particle system for emitting and managing particles.
 * Handles two display modes (the vertices of one shared mesh,
 * or one cloned sprite per particle) and collision detection
 * against colliders.
 */
public class ParticleEmitter {

    public boolean active;

    public byte spriteMode;
    public byte mode;

    public int gain;
    /**
     * Index into positions of the next slot to fill. It is always a multiple of 3 and wraps to 0
     * on reaching positions.length, so spawns overwrite the oldest slots in ring order.
     */
    public int cursor;
    /**
     * Countdown reset to delay by every spawn; when advance drives it below zero, the emitter goes
     * inactive and parks every slot.
     */
    public int timer;
    public int delay;
    public int damage;
    public int cooldownReset;
    /**
     * Spawn gate: emit and emitSimple do nothing while this is positive and set it back to
     * cooldownReset after spawning. advance lowers it by the elapsed time even when inactive.
     */
    public int cooldown;

    /**
     * Last hit point in camera-relative coordinates; advance keeps moving the running impact
     * emitter to it.
     */
    public long hitX;
    public long hitY;
    public long hitZ;
    public long hitCount;
    public long spawnCount;
    public Collector canvas;
    public Entity2 sprite;
    public Entity2[] sprites;
    public Emitter emitter;
    /**
     * Three coordinates per slot, with X and Z stored minus Camera2.offsetX and offsetZ; 32767 in
     * all three marks a parked slot.
     */
    public long[] positions;
    public int[] velocities;
    public int[] lives;
    public ListenerList targets;
    public void advance(int elapsed) {
        if (active) {
            // Scales elapsed by gain in 4.12 fixed point, then each coordinate moves by velocity *
            // d >> 12. For example, elapsed 50 with gain 4096 gives d 50, and a velocity of 8192
            // then moves 100 units.
            int d = elapsed * gain >> 12;
            int k = 0;
            // k counts slots while k2 walks their coordinates; a live slot loses elapsed from its
            // life and moves, and a dead one is parked at 32767 again on every call.
            for (int k2 = 0; k2 < positions.length; k2 += 3) {
                if (lives[k] > 0) {
                    lives[k] -= elapsed;
                    positions[k2] += velocities[k2] * d >> 12;
                    positions[k2 + 1] += velocities[k2 + 1] * d >> 12;
                    positions[k2 + 2] += velocities[k2 + 2] * d >> 12;
                } else {
                    positions[k2] = 32767L;
                    positions[k2 + 1] = 32767L;
                    positions[k2 + 2] = 32767L;
                }
                k++;
            }
            // Checked after the move, so a spawn within the last delay keeps the emitter running;
            // once the timer expires every coordinate is parked, though lives keep their values.
            if ((timer -= elapsed) < 0) {
                active = false;
                for (k = 0; k < positions.length; k++) {
                    positions[k] = 32767L;
                }
            }
            if (targets != null && !targets.isEmpty()) {
                Collider collider;
                for (int k3 = 0; k3 < targets.children.length; k3++) {
                    // Colliders whose kill index is 10 are skipped; each other collider is tested
                    // against every live particle.
                    if ((collider = targets.children[k3]).getKillIndex() != 10) {
                        k = 0;
                        for (int k2 = 0; k2 < positions.length; k2 += 3) {
                            if (lives[k] > 0 && collider
                                    .isInRange(positions[k2], positions[k2 + 1], positions[k2 + 2])) {
                                // Passes the damage negated, marks the particle dead with -1 so it
                                // cannot hit again and is parked on the next advance, and counts
                                // the hit for getAccuracy.
                                collider.applyDamage(-damage);
                                lives[k] = -1;
                                hitCount++;
                                if (emitter != null) {
                                    hitX = positions[k2];
                                    hitY = positions[k2 + 1];
                                    hitZ = positions[k2 + 2];
                                    // Adds the camera offsets back so the impact emitter is placed
                                    // in world coordinates before it is triggered; with several
                                    // hits in one call, the last one wins.
                                    emitter.getEntity().setPosition(
                                            (int) (hitX + Camera2.offsetX),
                                            (int) hitY,
                                            (int) (hitZ + Camera2.offsetZ));
                                    emitter.trigger();
                                }
                            }
                            k++;
                        }
                    }
                }
            }
        }
        if (cooldown > 0) {
            cooldown -= elapsed;
        }
        // Runs whether or not the particles are active, so an impact effect keeps playing after
        // they are gone.
        if (emitter != null && emitter.isRunning()) {
            emitter.getEntity().setPosition((int) (hitX + Camera2.offsetX), (int) hitY,
                    (int) (hitZ + Camera2.offsetZ));
            emitter.update(elapsed);
        }
    }
    public void release() {
        targets = null;
        canvas = null;
        sprite = null;
        // The loop condition also covers mesh mode, where sprites is null.
        for (int k = 0; sprites != null && k < sprites.length; k++) {
            sprites[k] = null;
        }
        sprites = null;
        positions = null;
        velocities = null;
        lives = null;
        if (emitter != null) {
            emitter.dispose();
        }
        emitter = null;
    }

    /**
     * Parks all slots and kills all particles but keeps hitCount and spawnCount, so getAccuracy still
     * reflects past hits.
     */
    public void reset() {
        for (int k = 0; k < positions.length; k++) {
            positions[k] = 32767L;
        }
        for (int k = 0; k < lives.length; k++) {
            lives[k] = -1;
        }
        active = false;
        cursor = timer = 0;
    }

    public final int getAccuracy() {
        // An emitter that has spawned nothing yet has accuracy 0.
        int i = spawnCount == 0 ? 0 : (int) ((hitCount << 12) / spawnCount);
        // Multi-particle modes are boosted: mode 1 by 1.5, mode 2 by 2, mode 3 by 2.5 and mode 4
        // by 3, other modes unchanged. For example, mode 2 with 6 hits from 30 spawns gives 24576
        // / 30 = 819, doubled to 1638.
        switch (mode) {
        default:
            break;
        case 2: // '\002'
            i *= 2;
            break;
        case 1: // '\001'
            i = i * 3 / 2;
            break;
        case 3: // '\003'
            i = i * 5 / 2;
            break;
        case 4: // '\004'
            i *= 3;
            break;
        }
        // Caps at 4096, so in mode 4 any base value from 1366 up reads as 4096.
        return i >= 4096 ? 4096 : i;
    }

    public void emit(Entity entity) {
        // A blocked call neither spawns nor restarts the cooldown.
        if (cooldown > 0) {
            return;
        }
        int i = entity.sizeB() - Camera2.getCameraX();
        int j = entity.positionZ() - Camera2.getCameraZ();
        // Entities more than 7000 units from the camera on X or Z are ignored, also without
        // setting the cooldown. sizeB() serves as the X coordinate throughout: it is compared with
        // the camera's X here and stored in the X slot below.
        if ((i < 0 ? -i : i) > 7000 || (j < 0 ? -j : j) > 7000) {
            return;
        }
        // active, timer and the closing cooldown are set for any mode value, even one the switch
        // spawns nothing for.
        active = true;
        timer = delay;
        switch (mode) {
        default:
            break;
        // Mode 0: one particle at the entity, whose velocity is the negated direction vector.
        case 0: // '\0'
            positions[cursor] = entity.sizeB() - Camera2.offsetX;
            velocities[cursor] = -entity.directionX();
            positions[cursor + 1] = entity.positionY();
            velocities[cursor + 1] = -entity.directionY();
            positions[cursor + 2] = entity.positionZ() - Camera2.offsetZ;
            velocities[cursor + 2] = -entity.directionZ();
            // In sprite mode, the slot's own clone is bound to the entity's transformB; every
            // spawn below repeats this.
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            // Wraps the ring cursor; because positions.length is a multiple of 3, the cursor lands
            // on it exactly rather than skipping past.
            cursor = cursor != positions.length ? cursor : 0;
            spawnCount++;
            break;

        // Mode 1: two particles side by side, offset by plus and minus side * 128 >> 12, which is
        // 128 units for a side component of 4096. Both move along the negated direction.
        case 1: // '\001'
            positions[cursor] = (entity.sizeB() - Camera2.offsetX)
                    + (entity.sideX() * 128 >> 12);
            positions[cursor + 1] = (long) entity.positionY() + (entity.sideY() * 128 >> 12);
            positions[cursor + 2] = (entity.positionZ() - Camera2.offsetZ)
                    + (entity.sideZ() * 128 >> 12);
            velocities[cursor] = -entity.directionX();
            velocities[cursor + 1] = -entity.directionY();
            velocities[cursor + 2] = -entity.directionZ();
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            positions[cursor] = (entity.sizeB() - Camera2.offsetX)
                    - (entity.sideX() * 128 >> 12);
            positions[cursor + 1] = (long) entity.positionY() - (entity.sideY() * 128 >> 12);
            positions[cursor + 2] = (entity.positionZ() - Camera2.offsetZ)
                    - (entity.sideZ() * 128 >> 12);
            velocities[cursor] = -entity.directionX();
            velocities[cursor + 1] = -entity.directionY();
            velocities[cursor + 2] = -entity.directionZ();
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            spawnCount += 2L;
            break;

        // Mode 2: three parallel particles, one at the entity and one on each side at the mode 1
        // offsets.
        case 2: // '\002'
            positions[cursor] = entity.sizeB() - Camera2.offsetX;
            positions[cursor + 1] = entity.positionY();
            positions[cursor + 2] = entity.positionZ() - Camera2.offsetZ;
            velocities[cursor] = -entity.directionX();
            velocities[cursor + 1] = -entity.directionY();
            velocities[cursor + 2] = -entity.directionZ();
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            positions[cursor] = (entity.sizeB() - Camera2.offsetX)
                    + (entity.sideX() * 128 >> 12);
            positions[cursor + 1] = (long) entity.positionY() + (entity.sideY() * 128 >> 12);
            positions[cursor + 2] = (entity.positionZ() - Camera2.offsetZ)
                    + (entity.sideZ() * 128 >> 12);
            velocities[cursor] = -entity.directionX();
            velocities[cursor + 1] = -entity.directionY();
            velocities[cursor + 2] = -entity.directionZ();
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            positions[cursor] = (entity.sizeB() - Camera2.offsetX)
                    - (entity.sideX() * 128 >> 12);
            positions[cursor + 1] = (long) entity.positionY() - (entity.sideY() * 128 >> 12);
            positions[cursor + 2] = (entity.positionZ() - Camera2.offsetZ)
                    - (entity.sideZ() * 128 >> 12);
            velocities[cursor] = -entity.directionX();
            velocities[cursor + 1] = -entity.directionY();
            velocities[cursor + 2] = -entity.directionZ();
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            spawnCount += 3L;
            break;

        // Mode 3: one straight particle plus two angled ones. The angled velocities mix 3584/4096
        // of the negated direction with plus and minus 512/4096 of the side vector, and the two
        // weights sum to 4096.
        case 3: // '\003'
            positions[cursor] = entity.sizeB() - Camera2.offsetX;
            positions[cursor + 1] = entity.positionY();
            positions[cursor + 2] = entity.positionZ() - Camera2.offsetZ;
            velocities[cursor] = -entity.directionX();
            velocities[cursor + 1] = -entity.directionY();
            velocities[cursor + 2] = -entity.directionZ();
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            positions[cursor] = entity.sizeB() - Camera2.offsetX;
            positions[cursor + 1] = entity.positionY();
            positions[cursor + 2] = entity.positionZ() - Camera2.offsetZ;
            velocities[cursor] = -(entity.directionX() * 3584 >> 12)
                    + (entity.sideX() * 512 >> 12);
            velocities[cursor + 1] = -(entity.directionY() * 3584 >> 12)
                    + (entity.sideY() * 512 >> 12);
            velocities[cursor + 2] = -(entity.directionZ() * 3584 >> 12)
                    + (entity.sideZ() * 512 >> 12);
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            positions[cursor] = entity.sizeB() - Camera2.offsetX;
            positions[cursor + 1] = entity.positionY();
            positions[cursor + 2] = entity.positionZ() - Camera2.offsetZ;
            velocities[cursor] = -(entity.directionX() * 3584 >> 12)
                    - (entity.sideX() * 512 >> 12);
            velocities[cursor + 1] = -(entity.directionY() * 3584 >> 12)
                    - (entity.sideY() * 512 >> 12);
            velocities[cursor + 2] = -(entity.directionZ() * 3584 >> 12)
                    - (entity.sideZ() * 512 >> 12);
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            spawnCount += 3L;
            break;

        // Mode 4: four angled particles and none straight. The inner pair mixes 3840/4096 of the
        // negated direction with plus and minus 256/4096 of the side vector; the outer pair uses
        // 3328 and 768. Each pair of weights sums to 4096.
        case 4: // '\004'
            positions[cursor] = entity.sizeB() - Camera2.offsetX;
            positions[cursor + 1] = entity.positionY();
            positions[cursor + 2] = entity.positionZ() - Camera2.offsetZ;
            velocities[cursor] = -(entity.directionX() * 3840 >> 12)
                    + (entity.sideX() * 256 >> 12);
            velocities[cursor + 1] = -(entity.directionY() * 3840 >> 12)
                    + (entity.sideY() * 256 >> 12);
            velocities[cursor + 2] = -(entity.directionZ() * 3840 >> 12)
                    + (entity.sideZ() * 256 >> 12);
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            positions[cursor] = entity.sizeB() - Camera2.offsetX;
            positions[cursor + 1] = entity.positionY();
            positions[cursor + 2] = entity.positionZ() - Camera2.offsetZ;
            velocities[cursor] = -(entity.directionX() * 3840 >> 12)
                    - (entity.sideX() * 256 >> 12);
            velocities[cursor + 1] = -(entity.directionY() * 3840 >> 12)
                    - (entity.sideY() * 256 >> 12);
            velocities[cursor + 2] = -(entity.directionZ() * 3840 >> 12)
                    - (entity.sideZ() * 256 >> 12);
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            positions[cursor] = entity.sizeB() - Camera2.offsetX;
            positions[cursor + 1] = entity.positionY();
            positions[cursor + 2] = entity.positionZ() - Camera2.offsetZ;
            velocities[cursor] = -(entity.directionX() * 3328 >> 12)
                    + (entity.sideX() * 768 >> 12);
            velocities[cursor + 1] = -(entity.directionY() * 3328 >> 12)
                    + (entity.sideY() * 768 >> 12);
            velocities[cursor + 2] = -(entity.directionZ() * 3328 >> 12)
                    + (entity.sideZ() * 768 >> 12);
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            positions[cursor] = entity.sizeB() - Camera2.offsetX;
            positions[cursor + 1] = entity.positionY();
            positions[cursor + 2] = entity.positionZ() - Camera2.offsetZ;
            velocities[cursor] = -(entity.directionX() * 3328 >> 12)
                    - (entity.sideX() * 768 >> 12);
            velocities[cursor + 1] = -(entity.directionY() * 3328 >> 12)
                    - (entity.sideY() * 768 >> 12);
            velocities[cursor + 2] = -(entity.directionZ() * 3328 >> 12)
                    - (entity.sideZ() * 768 >> 12);
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            // Four slots are filled here, so a capacity below 4 lets this call overwrite its own
            // earlier particles.
            spawnCount += 4L;
            break;
        }
        cooldown = cooldownReset;
    }

    /**
     * Spawns one particle at the entity with the direction as given, not negated. It skips the
     * distance check and ignores mode, and it leaves spawnCount unchanged, so its hits raise
     * getAccuracy without adding to the denominator.
     */
    public final void emitSimple(Entity entity) {
        if (cooldown > 0) {
            return;
        } else {
            active = true;
            timer = delay;
            positions[cursor] = entity.sizeB() - Camera2.offsetX;
            velocities[cursor] = entity.directionX();
            positions[cursor + 1] = entity.positionY();
            velocities[cursor + 1] = entity.directionY();
            positions[cursor + 2] = entity.positionZ() - Camera2.offsetZ;
            velocities[cursor + 2] = entity.directionZ();
            if (spriteMode == 1) {
                sprites[cursor / 3].bind(entity.transformB);
            }
            lives[cursor / 3] = delay;
            cursor += 3;
            cursor = cursor != positions.length ? cursor : 0;
            cooldown = cooldownReset;
            return;
        }
    }

    public void flush() {
        // Draws nothing while inactive, including the impact emitter's entity.
        if (!active) {
            return;
        }
        switch (spriteMode) {
        case 0:
            // Mesh mode: particle coordinates are converted back to world space and written into
            // the mesh's primitives at the same indices, so primitives needs at least
            // positions.length entries. The mesh is then drawn once.
            int vertices[] = ((Effect3DMesh) sprite).primitives;
            for (int i = 0; i < positions.length; i += 3) {
                vertices[i] = (int) (positions[i] + Camera2.offsetX);
                vertices[i + 1] = (int) positions[i + 1];
                vertices[i + 2] = (int) (positions[i + 2] + Camera2.offsetZ);
            }
            canvas.draw(sprite);
            break;
        case 1:
            // Sprite mode: every clone is positioned and drawn, parked slots included, at 32767
            // plus the camera offsets.
            for (int j = 0; j < positions.length; j += 3) {
                sprites[j / 3].setPosition((int) (positions[j] + Camera2.offsetX),
                        (int) positions[j + 1],
                        (int) (positions[j + 2] + Camera2.offsetZ));
                canvas.draw(sprites[j / 3]);
            }
            break;
        }
        if (emitter != null) {
            canvas.draw(emitter.getEntity());
        }
    }

    public ParticleEmitter(int capacity, int gainValue, int delayValue,
            int damageValue, int cooldownValue, Entity2 prototype,
            Collector collector, Emitter impact) {
        delay = delayValue;
        damage = damageValue;
        cooldownReset = cooldownValue;
        // Holds capacity slots of three coordinates each; velocities matches that length, and
        // lives holds one entry per slot.
        positions = new long[capacity * 3];
        // 32767 marks an unused particle slot
        for (int k = 0; k < positions.length; k++) {
            positions[k] = 32767L;
        }
        velocities = new int[positions.length];
        lives = new int[positions.length / 3];
        hitCount = 0L;
        spawnCount = 0L;
        gain = gainValue;
        timer = 0;
        cursor = 0;
        active = false;
        sprite = prototype;
        // An Effect3DMesh prototype selects mesh mode, drawn as one object. Any other prototype
        // selects sprite mode, where slot 0 reuses the prototype and the remaining slots get
        // createNode() clones.
        if (prototype instanceof Effect3DMesh) {
            spriteMode = 0;
        } else {
            spriteMode = 1;
            sprites = new Entity2[capacity];
            sprites[0] = prototype;
            for (int k = 1; k < sprites.length; k++) {
                sprites[k] = (Entity2) prototype
                        .createNode();
            }

        }
        canvas = collector;
        emitter = impact;
        // The spawn pattern starts as a single particle; mode is a public field, so it can be
        // changed after construction.
        mode = 0;
    }
}
