/*
 * Declares the two counters a row with comments carries, as strings.
 */
package com.velvono.data.info.base

/** A role that shows reply and praise counters (kept as the texts the source gives). */
interface IComment {
    var replyCount: String
    var praiseCount: String
}
