package unnamed;

/**
 * An enemy whose per-axis speed depends on its distance to the camera target and its own height.
 */
public final class HomingEnemy extends Enemy {
    public HomingEnemy(Entity root, Entity body, int x, int y, int z, int velX, int velY, int velZ, int range, int health, Emitter partner, int[] killCounts, int killIndex, long spawnTick) {
        super(root, body, x, y, z, velX, velY, velZ, range, health, partner, killCounts, killIndex, spawnTick);
    }

    public final void update(int delta) {
        if (isFinished()) {
            listener.remove(this);
            if (body.owner != null) {
                body.owner.remove(body);
            }
            if (partner != null && partner.getBody().owner != null) {
                partner.getBody().owner.remove(partner.getBody());
            }
        } else {
            // Moves half of delta along the first axis and wraps back to -2048 once past 2048.
            body.moveA(delta >> 1, 0, 0);
            if (body.sizeA() > 2048) {
                body.moveB(-2048, body.getTransformB(), body.getZ());
            }
        }
        if (partner != null && partner.isFinished()) {
            partner.update(delta);
        }
        // Worked even when finished, so speeds keep updating.
        int dx = body.sizeB() - Camera2.getTargetX();
        int dz = body.getDepth() - Camera2.getTargetZ();

        // slow down along the axis with the larger distance to the target
        if ((dz < 0 ? -dz : dz) > (dx < 0 ? -dx : dx)) {
            // The product is shifted right by 12, then multiplied by 4096 and shifted by 12 again,
            // which keeps the value unchanged; at a height of 700 it stays at the base speed.
            speedB = baseSpeed - (((((dz < 0 ? -dz : dz) * (body.getY() - 700)) >> 12) * 4096) >> 12);
            speedA = baseSpeed;
        } else {
            speedA = baseSpeed - (((((dx < 0 ? -dx : dx) * (body.getY() - 700)) >> 12) * 4096) >> 12);
            speedB = baseSpeed;
        }
    }

    public final void takeDamage(int hit) {
        // A dead enemy ignores later hits, so kills and counters are recorded once.
        if (hitPoints <= 0) {
            return;
        }
        // Damage arrives as a negative number added to hit points.
        hitPoints += (hit);

        if (hitPoints <= 0) {
            Branch root;
            if ((root = body.owner) != null) {
                // If a wreck exists, it replaces the body at the same position; otherwise the body
                // itself is re-kinded.
                if (wreck != null) {
                    root.remove(body);
                    root.add(wreck);
                    wreck.moveB(body.sizeA(), body.getTransformB(), body.getZ());
                    wreck.setKind((byte) 1);
                } else {
                    body.setKind((byte) 1);
                }
            }
            if (partner != null) {
                partner.getBody().moveB(body.sizeA(), body.getTransformB(), body.getZ());
                partner.trigger();
            }
            if (killCounts != null) {
                killCounts[killIndex]++;
            }
            GameState.enemiesDestroyed++;
        }
    }
}
