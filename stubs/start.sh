#!/usr/bin/env bash
# Starts the two stand-ins in stubs/ in the background (logs in target/): the Elasticsearch stand-in on
# 127.0.0.1:9200 and the Qiniu storage stand-in on 127.0.0.1:443 with the bucket folder target/qiniu-bucket.
# Run from the repository's root after the build (the Elasticsearch stand-in uses fastjson from Maven's repository).
set -e
mkdir -p target/qiniu-bucket
FASTJSON=$(find ~/.m2/repository/com/alibaba/fastjson/1.2.83 -name 'fastjson-1.2.83.jar' | head -n 1)
nohup java -cp "$FASTJSON" stubs/EsStub.java 9200 > target/es-stub.log 2>&1 &
nohup java stubs/QiniuStub.java target/qiniu-bucket > target/qiniu-stub.log 2>&1 &
for port in 9200 443; do
  for _ in $(seq 60); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 1; done
done
